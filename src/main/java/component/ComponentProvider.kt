/*
 * Lets the application, the activity or a fragment expose a component for lookup.
 */
package component

interface ComponentProvider<T> {
    val component: T
}
