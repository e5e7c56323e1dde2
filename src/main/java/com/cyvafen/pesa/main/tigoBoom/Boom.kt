/*
 * Lists the content services as enum constants, and each one's type string matches its constant
 * name exactly.
 */
package com.cyvafen.pesa.main.tigoBoom

enum class Boom(val type: String) {
    BOOM_PLAY("BOOM_PLAY"),
    TIGO_BEATS("TIGO_BEATS"),
    SPORTZ("SPORTZ"),
    SPORTZ_TRIVIA("SPORTZ_TRIVIA"),
    MUSIC_TRIVIA("MUSIC_TRIVIA"),
    TIGO_GAMES("TIGO_GAMES"),
    LUCKY_VIDEO("LUCKY_VIDEO"),
    TIGO_ACADEMY("TIGO_ACADEMY"),
    TIGO_YOUTH_JUNCTION("TIGO_YOUTH_JUNCTION"),
    LIFE_STYLE_SPORTZ_NEWS("LIFE_STYLE_SPORTZ_NEWS"),
    LIFE_STYLE_GOAL_ALERT("LIFE_STYLE_GOAL_ALERT")
}
