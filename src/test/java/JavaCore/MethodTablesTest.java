/*
 * Adder adds an overloaded add and a count method, whose name the lister is expected to prefix.
 * table keys each listAllMethods1 row by its name, and firstParameter and firstParameterInfo reach
 * into a row's parameter array. The resolve test feeds the $jadd keys of the table back to
 * resolvemethods.
 */
package JavaCore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;

/**
 * The method tables of listmethods and the overload resolution of resolvemethods.
 */
public class MethodTablesTest
{
	/**
	 * A public static nested class, so reflection sees it as an ordinary public class with a
	 * no-argument constructor.
	 */
	public static class Adder
	{
		public long add(long pFirst, long pSecond)
		{
			return pFirst + pSecond;
		}

		public double add(double pFirst, double pSecond)
		{
			return pFirst + pSecond;
		}

		public int count()
		{
			return 0;
		}
	}

	private final listmethods mLister = new listmethods();

	/**
	 * Each row of the table by its name: {name, return type, parameters, duplicate, reserved, hidden}.
	 */
	private HashMap<String, Object[]> table(Class pClass)
	{
		HashMap<String, Object[]> retval = new HashMap<String, Object[]>();
		for (Object lrow : mLister.listAllMethods1(pClass))
		{
			// A later row with the same name would replace an earlier one, so these checks depend
			// on the lister giving each row a distinct name.
			retval.put((String) ((Object[]) lrow)[0], (Object[]) lrow);
		}
		return retval;
	}

	/**
	 * The first parameter of a row: {formatted class name, type info}.
	 */
	private Object[] firstParameter(Object[] pRow)
	{
		return (Object[]) ((Object[]) pRow[2])[0];
	}

	private Object[] firstParameterInfo(Object[] pRow)
	{
		return (Object[]) firstParameter(pRow)[1];
	}

	@Test
	public void tableOfTestmethods()
	{
		HashMap<String, Object[]> ltable = table(testmethods.class);
		// When a name is overloaded, each row's key is the plain name followed by the mangled form
		// of its parameter list.
		Object[] lint = ltable.get("$testmeth" + mLister.mangleParms("(int)"));
		Object[] lchar = ltable.get("$testmeth" + mLister.mangleParms("(char)"));
		assertEquals(1, lint[3]);
		assertEquals(1, lchar[3]);
		assertArrayEquals(new Object[] {3, 26, "Integer", 1, 0}, firstParameterInfo(lint));
		assertArrayEquals(new Object[] {1, 21, "Char", 1, 0}, firstParameterInfo(lchar));
		// The plain $testmeth row is expected to be marked hidden, because the overloads are
		// listed under mangled names.
		assertEquals(1, ltable.get("$testmeth")[5]);
		// testfunc(char) is package-private, so testfunc(int) stands alone under the plain name
		assertEquals(0, ltable.get("$testfunc")[3]);
		assertNull(ltable.get("$testfunc" + mLister.mangleParms("(char)")));
		assertArrayEquals(new Object[] {3, 26, "Integer", 1, 0}, firstParameterInfo(ltable.get("$createobject" + mLister.mangleParms("(int)"))));
		assertArrayEquals(new Object[] {1, 21, "Char", 1, 0}, firstParameterInfo(ltable.get("$createobject" + mLister.mangleParms("(char)"))));
	}

	@Test
	public void reservedWordsArePrefixed()
	{
		HashMap<String, Object[]> ltable = table(Adder.class);
		// count is expected to be listed only with the extra j, marked as reserved, while toString
		// keeps its own name.
		assertEquals(1, ltable.get("$jcount")[4]);
		assertNull(ltable.get("$count"));
		assertEquals(0, ltable.get("$toString")[4]);
	}

	@Test
	public void resolvePicksTheOverloadForTheParameterTypes()
	{
		HashMap<String, Object[]> ltable = table(Adder.class);
		List<String> lkeys = new ArrayList<String>();
		String llongKey = null;
		for (String lname : ltable.keySet())
		{
			if (lname.startsWith("$jadd"))
			{
				lkeys.add(lname);
				// Rows are checked for a null parameter array before the first parameter is read.
				if (ltable.get(lname)[2] != null && firstParameter(ltable.get(lname))[0].equals("long"))
				{
					llongKey = lname;
				}
			}
		}
		String[] llist = lkeys.toArray(new String[0]);
		// "int,int" is expected to pick the long overload rather than the double one. An empty
		// list gives the plain name, and "String" gives null, because no add takes it.
		assertEquals(llongKey, new resolvemethods().resolve(llist, "int,int", "$jadd"));
		assertEquals("$jadd", new resolvemethods().resolve(llist, "", "$jadd"));
		assertNull(new resolvemethods().resolve(llist, "String", "$jadd"));
	}
}
