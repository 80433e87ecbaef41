/*
 * Power states with byte codes; value is a constructor parameter only.
 */
package app.btle.response

enum class PowerState(value: Int) {
    OFF(0x00),
    ON(0x40); // 64
}
