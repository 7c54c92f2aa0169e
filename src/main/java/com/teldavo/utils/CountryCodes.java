/*
 * Holds a fixed table from upper-case two-letter country codes to calling-code digits, and works
 * out the device's current country code from telephony data with a locale fallback. The table is
 * filled once by the static initializer when the class is first loaded, before any static method
 * can run. It lives in a LinkedHashMap, so iteration follows insertion order, which here is
 * alphabetical by country code. getCurrentCountry upper-cases telephony results, giving the same
 * form as the table's keys, so its result can be used directly as a key.
 */
package com.teldavo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Every member is static, so the table is one shared copy for the whole process rather than per
 * instance.
 */
public class CountryCodes {
 
        /**
         * Keyed by country code and valued by calling-code digits as strings with no leading plus
         * sign, e.g. "DE" maps to "49". Values are not unique because several countries share a
         * prefix, so a prefix cannot be mapped back to a single country by value alone. Putting a
         * key that is already present replaces its value but keeps its first position in iteration
         * order.
         */
        private static LinkedHashMap<String, String> countryMap = new LinkedHashMap<String, String>();

        static {
                // Entries are added in ascending key order, and the map keeps insertion order, so
                // iterating it yields "AD" first and "ZW" last.
                countryMap.put("AD", "376");
                countryMap.put("AE", "971");
                countryMap.put("AF", "93");
                countryMap.put("AL", "355");
                countryMap.put("AM", "374");
                countryMap.put("AN", "599");
                countryMap.put("AO", "244");
                countryMap.put("AQ", "672");
                countryMap.put("AR", "54");
                countryMap.put("AT", "43");
                countryMap.put("AU", "61");
                countryMap.put("AW", "297");
                countryMap.put("AZ", "994");
                countryMap.put("BA", "387");
                countryMap.put("BD", "880");
                countryMap.put("BE", "32");
                countryMap.put("BF", "226");
                countryMap.put("BG", "359");
                countryMap.put("BH", "973");
                countryMap.put("BI", "257");
                countryMap.put("BJ", "229");
                countryMap.put("BL", "590");
                countryMap.put("BN", "673");
                countryMap.put("BO", "591");
                countryMap.put("BR", "55");
                countryMap.put("BT", "975");
                countryMap.put("BW", "267");
                countryMap.put("BY", "375");
                countryMap.put("BZ", "501");
                // "CA" shares the value "1" with "PR" and "US". A reverse search by value would
                // hit "CA" first, because it comes earliest in iteration order.
                countryMap.put("CA", "1");
                // "CC" and "CX" both reuse "61", the same value as "AU".
                countryMap.put("CC", "61");
                countryMap.put("CD", "243");
                countryMap.put("CF", "236");
                countryMap.put("CG", "242");
                countryMap.put("CH", "41");
                countryMap.put("CI", "225");
                countryMap.put("CK", "682");
                countryMap.put("CL", "56");
                countryMap.put("CM", "237");
                countryMap.put("CN", "86");
                countryMap.put("CO", "57");
                countryMap.put("CR", "506");
                countryMap.put("CU", "53");
                countryMap.put("CV", "238");
                countryMap.put("CX", "61");
                countryMap.put("CY", "357");
                countryMap.put("CZ", "420");
                countryMap.put("DE", "49");
                countryMap.put("DJ", "253");
                countryMap.put("DK", "45");
                countryMap.put("DZ", "213");
                countryMap.put("EC", "593");
                countryMap.put("EE", "372");
                countryMap.put("EG", "20");
                countryMap.put("ER", "291");
                countryMap.put("ES", "34");
                countryMap.put("ET", "251");
                countryMap.put("FI", "358");
                countryMap.put("FJ", "679");
                countryMap.put("FK", "500");
                countryMap.put("FM", "691");
                countryMap.put("FO", "298");
                countryMap.put("FR", "33");
                countryMap.put("GA", "241");
                countryMap.put("GB", "44");
                countryMap.put("GE", "995");
                countryMap.put("GH", "233");
                countryMap.put("GI", "350");
                countryMap.put("GL", "299");
                countryMap.put("GM", "220");
                countryMap.put("GN", "224");
                countryMap.put("GQ", "240");
                countryMap.put("GR", "30");
                countryMap.put("GT", "502");
                countryMap.put("GW", "245");
                countryMap.put("GY", "592");
                countryMap.put("HK", "852");
                countryMap.put("HN", "504");
                countryMap.put("HR", "385");
                countryMap.put("HT", "509");
                countryMap.put("HU", "36");
                countryMap.put("ID", "62");
                countryMap.put("IE", "353");
                countryMap.put("IL", "972");
                // "IM" carries "44", the same value as "GB".
                countryMap.put("IM", "44");
                countryMap.put("IN", "91");
                countryMap.put("IQ", "964");
                countryMap.put("IR", "98");
                countryMap.put("IT", "39");
                countryMap.put("JO", "962");
                countryMap.put("JP", "81");
                countryMap.put("KE", "254");
                countryMap.put("KG", "996");
                countryMap.put("KH", "855");
                countryMap.put("KI", "686");
                countryMap.put("KM", "269");
                countryMap.put("KP", "850");
                countryMap.put("KR", "82");
                countryMap.put("KW", "965");
                // "KZ" and "RU" both map to "7".
                countryMap.put("KZ", "7");
                countryMap.put("LA", "856");
                countryMap.put("LB", "961");
                countryMap.put("LI", "423");
                countryMap.put("LK", "94");
                countryMap.put("LR", "231");
                countryMap.put("LS", "266");
                countryMap.put("LT", "370");
                countryMap.put("LU", "352");
                countryMap.put("LV", "371");
                countryMap.put("LY", "218");
                countryMap.put("MA", "212");
                countryMap.put("MC", "377");
                countryMap.put("MD", "373");
                countryMap.put("ME", "382");
                countryMap.put("MG", "261");
                countryMap.put("MH", "692");
                countryMap.put("MK", "389");
                countryMap.put("ML", "223");
                countryMap.put("MM", "95");
                countryMap.put("MN", "976");
                countryMap.put("MO", "853");
                countryMap.put("MR", "222");
                countryMap.put("MT", "356");
                countryMap.put("MU", "230");
                countryMap.put("MV", "960");
                countryMap.put("MW", "265");
                countryMap.put("MX", "52");
                countryMap.put("MY", "60");
                countryMap.put("MZ", "258");
                countryMap.put("NA", "264");
                countryMap.put("NC", "687");
                countryMap.put("NE", "227");
                countryMap.put("NG", "234");
                countryMap.put("NI", "505");
                countryMap.put("NL", "31");
                countryMap.put("NO", "47");
                countryMap.put("NP", "977");
                countryMap.put("NR", "674");
                countryMap.put("NU", "683");
                countryMap.put("NZ", "64");
                countryMap.put("OM", "968");
                countryMap.put("PA", "507");
                countryMap.put("PE", "51");
                countryMap.put("PF", "689");
                countryMap.put("PG", "675");
                countryMap.put("PH", "63");
                countryMap.put("PK", "92");
                countryMap.put("PL", "48");
                countryMap.put("PM", "508");
                countryMap.put("PN", "870");
                countryMap.put("PR", "1");
                countryMap.put("PT", "351");
                countryMap.put("PW", "680");
                countryMap.put("PY", "595");
                countryMap.put("QA", "974");
                countryMap.put("RO", "40");
                countryMap.put("RS", "381");
                countryMap.put("RU", "7");
                countryMap.put("RW", "250");
                countryMap.put("SA", "966");
                countryMap.put("SB", "677");
                countryMap.put("SC", "248");
                countryMap.put("SD", "249");
                countryMap.put("SE", "46");
                countryMap.put("SG", "65");
                countryMap.put("SH", "290");
                countryMap.put("SI", "386");
                countryMap.put("SK", "421");
                countryMap.put("SL", "232");
                countryMap.put("SM", "378");
                countryMap.put("SN", "221");
                countryMap.put("SO", "252");
                countryMap.put("SR", "597");
                countryMap.put("ST", "239");
                countryMap.put("SV", "503");
                countryMap.put("SY", "963");
                countryMap.put("SZ", "268");
                countryMap.put("TD", "235");
                countryMap.put("TG", "228");
                countryMap.put("TH", "66");
                countryMap.put("TJ", "992");
                countryMap.put("TK", "690");
                countryMap.put("TL", "670");
                countryMap.put("TM", "993");
                countryMap.put("TN", "216");
                countryMap.put("TO", "676");
                countryMap.put("TR", "90");
                countryMap.put("TV", "688");
                countryMap.put("TW", "886");
                countryMap.put("TZ", "255");
                countryMap.put("UA", "380");
                countryMap.put("UG", "256");
                countryMap.put("US", "1");
                countryMap.put("UY", "598");
                countryMap.put("UZ", "998");
                // "VA" maps to "39", the same value as "IT".
                countryMap.put("VA", "39");
                countryMap.put("VE", "58");
                countryMap.put("VN", "84");
                countryMap.put("VU", "678");
                countryMap.put("WF", "681");
                countryMap.put("WS", "685");
                countryMap.put("YE", "967");
                countryMap.put("YT", "262");
                countryMap.put("ZA", "27");
                countryMap.put("ZM", "260");
                // Last entry: the map is complete once class initialization finishes, and no shown
                // method adds to it afterwards.
                countryMap.put("ZW", "263");
        }

        /**
         * Resolves the country in falling priority: the SIM's country, then the registered
         * network's country, then the default locale's country. Telephony results are upper-cased,
         * so a SIM reporting "gb" yields "GB". The result can be an empty string when there is no
         * SIM or network country and the default locale has no country, e.g. a locale built from a
         * language only.
         */
        public static String getCurrentCountry(Context context) {

                // The context must be non-null. The service lookup may give null on devices
                // without telephony, which the next check handles.
                TelephonyManager tm = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);

                // Without a TelephonyManager the method goes straight to the locale fallback.
                if (tm != null) {
                        // TextUtils.isEmpty treats null and "" alike, so a missing SIM country, as
                        // with no SIM inserted, falls through to the network country.
                        if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
                                // Upper-casing uses Locale.US so the result does not depend on the
                                // user's locale. Under a Turkish default locale, for example, a
                                // plain toUpperCase would turn "i" into a dotted capital İ and no
                                // longer match the keys.
                                return tm.getSimCountryIso().toUpperCase(Locale.US);
                        } else if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
                                // The network country is reached only when the SIM gives none. It
                                // reflects the network the device is registered on, which can
                                // differ from the SIM's home country while roaming.
                                return tm.getNetworkCountryIso().toUpperCase(Locale.US);
                        }
                }
                // The locale's country is returned without the Locale.US upper-casing above. Java
                // locales normally report it in upper case already.
                return Locale.getDefault().getCountry();
        }
 
}
