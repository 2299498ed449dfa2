/*
 * The short name under which the first commit types PermissionUtils' PermissionEnum.
 */
package rebus.permissionutils

typealias a_2 = PermissionEnum
