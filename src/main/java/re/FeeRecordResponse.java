/*
 * A class with no members, so its instances hold no state.
 */
package re;

public class FeeRecordResponse {
}
