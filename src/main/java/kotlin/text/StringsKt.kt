/*
 * Single-call wrappers over Kotlin standard-library String and CharSequence functions, joined into
 * the AppStringsKt multifile facade so Java sees them as static methods taking the receiver first.
 */
@file:JvmMultifileClass
@file:JvmName("AppStringsKt")

package kotlin.text

fun CharSequence.a(): Boolean {
    return contains("1555", ignoreCase = true)
}

fun CharSequence.b(needle: CharSequence): Boolean {
    return contains(needle)
}

fun String.c(needle: String): Boolean {
    return endsWith(needle)
}

/**
 * Two nulls give true; exactly one null gives false.
 */
fun String?.d(other: String?): Boolean {
    return equals(other, ignoreCase = true)
}

fun CharSequence.e(): Int {
    return indexOf('(')
}

fun CharSequence.f(): Int {
    return lastIndexOf(')')
}

fun String.g(): String {
    return replace('.', '_')
}

fun CharSequence.h(vararg separators: Char): List<String> {
    return split(*separators)
}

fun String.i(prefix: String): Boolean {
    return startsWith(prefix)
}

/**
 * If the needle is absent, the whole receiver comes back unchanged.
 */
fun String.j(needle: String): String {
    return substringAfter(needle)
}

fun String.k(): String {
    return substringAfterLast('.')
}

fun String.l(): String {
    return substringBefore('!')
}

fun String.m(): String {
    return substringBefore("#")
}
