package config

object BuildFlags {
    const val TESTER_OPTIONS_AVAILABLE = true
}
