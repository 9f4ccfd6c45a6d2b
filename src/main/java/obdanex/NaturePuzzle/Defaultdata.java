package obdanex.NaturePuzzle;

/**
 * Links opened by More, by a banner that shows no ad, and by Rate App.
 */
public class Defaultdata {
	/**
	 * The tests compare opened intents against these exact strings.
	 */
	public static String defaultUrl = "market://search?q=obdanex";
	public static String RateUrl = "market://details?id=obdanex.NaturePuzzle";
}
