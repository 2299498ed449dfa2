package co.valmera.app.ui.antmedia.ui.session

/** A student's hand-raise state, written by name into the peer's metadata. */
enum class HandRaiseStatus {
    HR_NONE, HR_REQ, HR_ACC, HR_REQ_WITHDRAW, HR_REQ_ACC_WITHDRAW
}
