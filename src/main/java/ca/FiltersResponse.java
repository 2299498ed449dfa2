/*
 * An empty class with no fields, methods or declared constructors.
 */
package ca;

public class FiltersResponse {
}
