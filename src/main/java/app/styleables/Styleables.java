/*
 * Holds fixed tables of int values as public static arrays, one per named group, with no code here
 * that computes or reads them. Every array lists distinct values in strictly ascending order, and
 * several overlap: attrsGroupZ opens with the same five values as coreAttrs, and the pair
 * 2130969547, 2130969555 recurs in eight arrays.
 */
package app.styleables;

/**
 * Abstract, so it cannot be instantiated directly; its arrays are reached through static
 * references.
 */
public abstract class Styleables {
	/**
	 * The final modifier fixes only the reference: any code can assign to coreAttrs[i], and every
	 * reader of this shared array sees the change, so entries should be treated as read-only; this
	 * applies to every array here. Holds 24 entries.
	 */
	public static final int[] coreAttrs = {
		16843039,
		16843040,
		16843840,
		2130968661,
		2130968686,
		2130968687,
		2130968688,
		2130968689,
		2130968690,
		2130968692,
		2130968693,
		2130968694,
		2130968695,
		2130969114,
		2130969313,
		2130969314,
		2130969315,
		2130969461,
		2130969463,
		2130969464,
		2130969468,
		2130969547,
		2130969555,
		2130969559,
	};
	/**
	 * Eleven consecutive values, 2130968744 through 2130968754, with no gaps.
	 */
	public static final int[] sliderAttrs = {
		2130968744,
		2130968745,
		2130968746,
		2130968747,
		2130968748,
		2130968749,
		2130968750,
		2130968751,
		2130968752,
		2130968753,
		2130968754,
	};
	/**
	 * Second largest table at 42 entries; its value 16843039 also appears in coreAttrs,
	 * attrsGroupU, attrsGroupZ, attrsGroupUpper_A and attrsGroupUpper_D.
	 */
	public static final int[] viewAttrs = {
		16842804,
		16842901,
		16842904,
		16842923,
		16843039,
		16843087,
		16843237,
		2130968763,
		2130968764,
		2130968768,
		2130968769,
		2130968772,
		2130968773,
		2130968774,
		2130968776,
		2130968777,
		2130968778,
		2130968779,
		2130968780,
		2130968781,
		2130968782,
		2130968787,
		2130968788,
		2130968789,
		2130968791,
		2130968806,
		2130968807,
		2130968808,
		2130968809,
		2130968810,
		2130968811,
		2130968812,
		2130969016,
		2130969127,
		2130969141,
		2130969145,
		2130969527,
		2130969547,
		2130969555,
		2130969565,
		2130969717,
		2130969732,
	};
	public static final int[] gradientAttrs = {
		2130968802,
		2130968805,
	};
	public static final int[] attrsGroupE = {
		2130968803,
		2130969344,
		2130969545,
	};
	public static final int[] attrsGroupF = {
		2130968684,
		2130968685,
	};
	/**
	 * Its single entry equals the first entry of attrsGroupF, but the two are separate arrays, so
	 * writing to one leaves the other unchanged.
	 */
	public static final int[] attrsGroupG = {
		2130968684,
	};
	public static final int[] attrsGroupH = {
		16843017,
		16843264,
		2130969111,
	};
	public static final int[] attrsGroupI = {
		2130968654,
		2130968655,
		2130968656,
		2130968657,
		2130968661,
	};
	public static final int[] attrsGroupJ = {
		16843296,
		16843916,
		2130968992,
		2130969572,
		2130969573,
		2130969574,
		2130969575,
	};
	public static final int[] attrsGroupK = {
		16842964,
		16843191,
		16843192,
		16843193,
		16843194,
		16843237,
		2130968661,
		2130968662,
		2130968921,
		2130969000,
		2130969140,
		2130969142,
		2130969143,
		2130969144,
		2130969146,
		2130969147,
		2130969527,
		2130969547,
		2130969555,
		2130969617,
		2130969618,
		2130969781,
	};
	public static final int[] attrsGroupL = {
		16842766,
		2130968761,
		2130969544,
		2130969578,
	};
	public static final int[] attrsGroupM = {
		16843277,
		2130968661,
		2130968950,
		2130968951,
		2130968952,
		2130968953,
		2130969446,
		2130969512,
		2130969850,
		2130969851,
		2130969852,
	};
	/**
	 * Its first four values repeat, in order, entries two to five of attrsGroupK.
	 */
	public static final int[] attrsGroupN = {
		16843191,
		16843192,
		16843193,
		16843194,
		2130969174,
		2130969186,
		2130969187,
		2130969194,
		2130969195,
		2130969200,
	};
	public static final int[] attrsGroupO = {
		16843015,
		2130968724,
		2130968726,
		2130968728,
		2130968729,
		2130968734,
		2130968755,
		2130968770,
		2130969018,
		2130969025,
		2130969822,
	};
	/**
	 * Both values also appear in attrsGroupO, as its sixth and last entries.
	 */
	public static final int[] attrsGroupP = {
		2130968734,
		2130969822,
	};
	public static final int[] attrsGroupQ = {
		2130969547,
		2130969555,
	};
	public static final int[] attrsGroupR = {
		16843958,
		16844159,
		2130969290,
	};
	/**
	 * Shares its last two values with attrsGroupR and differs only in the first.
	 */
	public static final int[] attrsGroupS = {
		16842804,
		16844159,
		2130969290,
	};
	public static final int[] attrsGroupT = {
		2130969309,
		2130969311,
		2130969440,
		2130969626,
		2130969767,
	};
	public static final int[] attrsGroupU = {
		16842931,
		16842964,
		16842973,
		16843039,
		2130968702,
		2130968971,
		2130968972,
		2130968990,
		2130969000,
		2130969120,
		2130969173,
		2130969175,
		2130969177,
		2130969178,
		2130969179,
		2130969180,
		2130969185,
		2130969186,
		2130969187,
		2130969188,
		2130969189,
		2130969190,
		2130969191,
		2130969192,
		2130969196,
		2130969198,
		2130969200,
		2130969201,
		2130969374,
		2130969547,
		2130969555,
		2130969620,
		2130969621,
		2130969622,
		2130969623,
		2130969790,
	};
	/**
	 * Its one value also appears in attrsGroupE.
	 */
	public static final int[] attrsGroupV = {
		2130969344,
	};
	public static final int[] attrsGroupW = {
		2130969167,
	};
	public static final int[] attrsGroupX = {
		2130968691,
	};
	/**
	 * Runs from 2130968916 to 2130968926 with only 2130968921 absent, giving ten entries.
	 */
	public static final int[] attrsGroupY = {
		2130968916,
		2130968917,
		2130968918,
		2130968919,
		2130968920,
		2130968922,
		2130968923,
		2130968924,
		2130968925,
		2130968926,
	};
	public static final int[] attrsGroupZ = {
		16843039,
		16843040,
		16843840,
		2130968661,
		2130968686,
		2130968915,
		2130969547,
		2130969555,
	};
	public static final int[] attrsGroupUpper_A = {
		16843039,
		2130968613,
		2130968633,
		2130968658,
		2130968661,
		2130968662,
		2130969000,
		2130969364,
		2130969547,
		2130969555,
	};
	public static final int[] attrsGroupUpper_B = {
		16842901,
		16842902,
		16842903,
		16842904,
		16842906,
		16842907,
		16843105,
		16843106,
		16843107,
		16843108,
		16843692,
		16844165,
		2130969098,
		2130969107,
		2130969672,
		2130969727,
	};
	public static final int[] attrsGroupUpper_C = {
		2130969722,
	};
	/**
	 * Largest table here at 74 entries, mostly runs of consecutive values such as 2130968707
	 * through 2130968717.
	 */
	public static final int[] attrsGroupUpper_D = {
		16842766,
		16842906,
		16843039,
		16843071,
		16843088,
		16843095,
		16843098,
		2130968707,
		2130968708,
		2130968709,
		2130968710,
		2130968711,
		2130968712,
		2130968713,
		2130968714,
		2130968715,
		2130968716,
		2130968717,
		2130968927,
		2130968928,
		2130968929,
		2130968930,
		2130968931,
		2130968932,
		2130968935,
		2130968936,
		2130969006,
		2130969007,
		2130969008,
		2130969009,
		2130969010,
		2130969011,
		2130969012,
		2130969013,
		2130969019,
		2130969020,
		2130969021,
		2130969022,
		2130969023,
		2130969024,
		2130969026,
		2130969027,
		2130969031,
		2130969122,
		2130969123,
		2130969124,
		2130969125,
		2130969131,
		2130969132,
		2130969133,
		2130969134,
		2130969472,
		2130969473,
		2130969474,
		2130969475,
		2130969476,
		2130969485,
		2130969486,
		2130969487,
		2130969498,
		2130969499,
		2130969500,
		2130969547,
		2130969555,
		2130969598,
		2130969599,
		2130969600,
		2130969601,
		2130969602,
		2130969603,
		2130969604,
		2130969630,
		2130969631,
		2130969632,
	};
	/**
	 * Its first value, 16842804, is also the first value of viewAttrs and of attrsGroupS.
	 */
	public static final int[] attrsGroupUpper_E = {
		16842804,
		2130969014,
		2130969015,
	};
}
