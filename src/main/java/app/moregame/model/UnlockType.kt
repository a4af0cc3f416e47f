/*
 * How a frame is unlocked: free, by video or VIP.
 */
package app.moregame.model

enum class UnlockType {
    FREE,
    VIDEO,
    VIP
}
