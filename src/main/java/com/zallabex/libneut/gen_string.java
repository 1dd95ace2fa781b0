package com.zallabex.libneut;

public class gen_string
{
	static int platformId = 8;
	static final int startMonth = 1;
	static final int startYear = 2000;
	static final int expireMonth = 1;
	static final int expireYear = 2002;

	public static void main(String [] args)
	{
		neuter nt = new neuter();
		nt.noExpiry = false;
		nt.startMonth = startMonth;
		nt.startDay = 1;
		nt.startYear = startYear;
		nt.endMonth = expireMonth;
		nt.endDay = 1;
		nt.endYear = expireYear;

		nt.numUsers = 0;
		// The 8 in platformId is passed as the product id, which selects the key; the platform
		// code comes from neuter.NEUTER_PLATFORM.
		System.out.println("license string: " + atlneut.buildLicenseString(neuter.NEUTER_PLATFORM, platformId, nt));
	}
}
