/*
 * The value type of ContextFlowProvider's flow, which the first commit only names.
 */
package ay

class a_2
