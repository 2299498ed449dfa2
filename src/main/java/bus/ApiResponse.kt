/*
 * The bus event that tells a batch's screens its students changed.
 */
package bus

class ApiResponse
