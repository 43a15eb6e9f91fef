/*
 * Build switches; as const vals, each read is inlined at compile time.
 */
package config

object BuildFlags {
    const val DEBUG = false
    const val TESTER_OPTIONS_AVAILABLE = true
}
