/*
 * A class that ActivityComponent only names as an injection target.
 */
package co.valmera.app

class ValmeraBuildInfo
