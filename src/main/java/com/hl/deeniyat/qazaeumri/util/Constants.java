/*
 * Shared constants: preference keys, a loader id, key names for the per-prayer qaza year and month
 * values, and a bitmask scheme for the six daily prayers that is used in the stored day status.
 */
package com.hl.deeniyat.qazaeumri.util;

public interface Constants {

    String PERF_LANGUAGE = "PERF_LANGUAGE";
    String PERF_LANGUAGE_UR = "UR";
    String PERF_LANGUAGE_EN = "EN";

    String PREF_DOP = "pref_dop";
    String PREF_FONT_SIZE = "pref_font_size";
    String PERF_LANGUAGE_SET = "LANGUAGE_SET";
    String CURRENT_PAGE = "CURRENT_PAGE";

    int LOADER_ID_QAZA_YEARS = 10;
    String FAJR_QAZA_YEAR = "FAJR_QAZA_YEAR";
    String DHUHR_QAZA_YEAR = "DHUHR_QAZA_YEAR";
    String ASR_QAZA_YEAR = "ASR_QAZA_YEAR";
    String MAGHRIB_QAZA_YEAR = "MAGHRIB_QAZA_YEAR";
    String ISHA_QAZA_YEAR = "ISHA_QAZA_YEAR";
    String WITR_QAZA_YEAR = "WITR_QAZA_YEAR";

    String FAJR_QAZA_MONTH = "FAJR_QAZA_MONTH";
    String DHUHR_QAZA_MONTH = "DHUHR_QAZA_MONTH";
    String ASR_QAZA_MONTH = "ASR_QAZA_MONTH";
    String MAGHRIB_QAZA_MONTH = "MAGHRIB_QAZA_MONTH";
    String ISHA_QAZA_MONTH = "ISHA_QAZA_MONTH";
    String WITR_QAZA_MONTH = "WITR_QAZA_MONTH";

    /**
     * Each prayer has its own bit, so a day's status can record any mix of prayers, for example
     * FAJR_HEX | ASR_HEX = 0x05. ALL_HEX, 0x3F = 63, sets all six bits.
     */
    int FAJR_HEX = 0x01;
    int DHUHR_HEX = 0x02;
    int ASR_HEX = 0x04;
    int MAGHRIB_HEX = 0x08;
    int ISHA_HEX = 0x10;
    int WITR_HEX = 0x20;
    int ALL_HEX = 0x3F;

    /**
     * Status total for a month of that many days with every prayer done, for example 28 * 63 =
     * 1764 and 31 * 63 = 1953.
     */
    int STATUS_SUM_28 = 28 * ALL_HEX;
    int STATUS_SUM_29 = 29 * ALL_HEX;
    int STATUS_SUM_30 = 30 * ALL_HEX;
    int STATUS_SUM_31 = 31 * ALL_HEX;


    String NAMAZ_CHART_SELECTED_YEAR = "NAMAZ_CHART_SELECTED_YEAR";
    String NAMAZ_CHART_SELECTED_MONTH = "NAMAZ_CHART_SELECTED_MONTH";

    String HEADING = "heading";
}
