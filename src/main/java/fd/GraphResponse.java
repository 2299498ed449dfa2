/*
 * An empty class with no fields or methods.
 */
package fd;

public class GraphResponse {
}
