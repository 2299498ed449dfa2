package co.valmera.app.data.model.hms

/** What a peer writes into its own metadata: its hand-raise status and its device. */
class HMSMetaData(val hr: String?, val deviceType: String?)
