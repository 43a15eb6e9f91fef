package model

class DeliveryInfo {

    /** Its ordinal travels in bundles, so the order of the entries is fixed. */
    enum class DeliveryInfoType {
        SELF, REGULAR, CLOSED, HIGH_LOAD, UNKNOWN
    }
}
