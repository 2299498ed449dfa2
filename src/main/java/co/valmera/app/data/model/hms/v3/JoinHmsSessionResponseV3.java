/*
 * Declares an empty class that holds no fields, methods or data.
 */
package co.valmera.app.data.model.hms.v3;

public class JoinHmsSessionResponseV3 {
}
