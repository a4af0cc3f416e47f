/*
 * The filters ImageFilters.apply computes; NONE hands back the very same bitmap it is given.
 */
package app.moregame.model

enum class FilterType {
    NONE,
    AUTO_FIX,
    CONTRAST,
    SHARPEN,
    FILL_LIGHT,
    BRIGHTNESS,
    SATURATE,
    GRAIN,
    BLACK_WHITE,
    POSTERIZE,
    LOMISH,
    VIGNETTE,
    FISH_EYE,
    DOCUMENTARY,
    GRAY_SCALE,
    SEPIA,
    CROSS_PROCESS,
    TEMPERATURE,
    TINT,
    DUE_TONE,
    NEGATIVE
}
