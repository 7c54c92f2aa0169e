@file:JvmMultifileClass
@file:JvmName("AppArraysKt")

package kotlin.collections

import java.io.IOException

// defaultsMask picks which arguments fall back to copyInto's defaults
// (bit 1: destinationOffset, bit 2: startIndex, bit 3: endIndex).
fun Array<Any?>.a(
    destination: Array<Any?>,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
    defaultsMask: Int,
): Array<Any?> {
    // Mask value 1 is never tested. For example, mask 8 with startIndex 2 copies from index 2
    // through the end of this array.
    return copyInto(
        destination,
        if ((defaultsMask and 2) != 0) 0 else destinationOffset,
        if ((defaultsMask and 4) != 0) 0 else startIndex,
        if ((defaultsMask and 8) != 0) size else endIndex,
    )
}

/**
 * Throws when endIndex is negative or exceeds size.
 */
fun IntArray.b(endIndex: Int) {
    // zero the slots before endIndex
    fill(0, 0, endIndex)
}

fun Array<Any?>.c(value: Any?) {
    fill(value)
}

@Throws(IOException::class)
fun Array<Any?>.d(): String {
    // Uses the default ", " separator, with no prefix or postfix.
    return joinToString()
}
