/*
 * Turns a show name into a lowercase, letters-only suffix and formats it into the site section
 * template.
 */
package com.veltavo.apl.freewheel;

import com.veltavo.apl.Utils.Constants;
import com.veltavo.apl.Utils.Logger;

public class AdUtils {
    public static String parseSiteSectionAppendixFromShowName(String showName){
        // Keeps only ASCII letters, so "Show 2: Part!" becomes "showpart". A null showName throws
        // here.
        String formattedShowName = showName.replaceAll("[^A-Za-z]","");
        formattedShowName = formattedShowName.toLowerCase();
        String siteSectionAppendix = String.format(Constants.SITE_SECTION_SHOW, formattedShowName);
        Logger.Log("parsed site section appendix for show: " + showName +" -> " + siteSectionAppendix);
        return siteSectionAppendix;
    }
}
