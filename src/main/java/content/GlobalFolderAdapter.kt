/*
 * A class that ActivityComponent only names as an injection target.
 */
package content

class GlobalFolderAdapter
