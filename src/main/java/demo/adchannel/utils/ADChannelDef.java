/*
 * Three constant channel tags, each string spelled exactly as its field's name.
 */
package demo.adchannel.utils;

/**
 * Channel names of the ad SDKs, as put into the result's "platform" key and into the report.
 */
public class ADChannelDef {
    public static final String CSJ = "CSJ";
    public static final String GDT = "GDT";
    public static final String KS = "KS";
}
