/*
 * A class with no members, so its instances hold no state.
 */
package q9;

public class StudentAddressListResponse {
}
