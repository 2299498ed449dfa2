/*
 * Stand-in for the online payment gateway (a billing service, which is not rebuilt). It takes no
 * payment: every charge is answered unpaid. Only a test may hand it a gateway that pays, from the
 * test code.
 */
package gateway

object PaymentGatewayStandIn {

    /** A charge's answer: paid with the gateway's transaction id, or unpaid. */
    class Charge(val paid: Boolean, val transactionId: String?)

    fun interface Gateway {
        fun charge(amount: Long, orderId: String?): Charge
    }

    val UNPAID = Gateway { _, _ -> Charge(false, null) }

    var gateway: Gateway = UNPAID

    fun charge(amount: Long, orderId: String?): Charge = gateway.charge(amount, orderId)
}
