/*
 * The live-session request bodies under the names the live-session screens import.
 */
package requests

typealias JoinSessionRequest = xa.JoinSessionRequest

typealias SessionsRequest = xa.StartSessionRequest

typealias EndSessionsRequest = xa.EndSessionRequest
