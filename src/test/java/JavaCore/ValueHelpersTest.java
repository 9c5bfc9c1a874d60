/*
 * Checks JavaAPI's static value helpers without any session: type codes with primitive and array
 * flags, delimited rendering of array contents, and char, string and holder conversions. Each test
 * calls a helper directly and compares the result with a fixed expected value. The date test
 * switches the default time zone for a while, so the formatted output does not depend on the
 * machine.
 */
package JavaCore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;
import org.junit.Test;

/**
 * JavaAPI's value helpers, which need no session.
 */
public class ValueHelpersTest
{
	public static class IntHolder
	{
		public int value = 7;
	}

	/**
	 * Asserts the type code, primitive flag and array flag together, each flag being 1 or 0.
	 */
	private void assertType(Object pValue, int pType, int pPrimitive, int pArray)
	{
		assertEquals(pType, JavaAPI.ECOgetObjectType(pValue));
		assertEquals(pPrimitive, JavaAPI.ECOisPrimitive(pValue));
		assertEquals(pArray, JavaAPI.ECOisArray(pValue));
	}

	@Test
	public void typesOfValues()
	{
		assertEquals(JavaAPI.kInteger, JavaAPI.ECOgetObjectType(5));
		assertType(2L, JavaAPI.kLong, 1, 0);
		assertType(new int[] {1}, JavaAPI.kInteger, 1, 1);
		assertType(new Integer[] {1}, JavaAPI.kInteger, 0, 1);
		assertType(new String[] {"a"}, JavaAPI.kString, 0, 1);
		assertType(new Vector(), JavaAPI.kVector, 0, 1);
		assertEquals(JavaAPI.kDate, JavaAPI.ECOgetObjectType(new Date()));
		// A two-dimensional int array reports type 0 and not primitive, yet still counts as an
		// array.
		assertType(new int[1][1], 0, 0, 1);
		assertEquals(1, JavaAPI.ECOisClassPrimitive(new int[] {1}));
		assertEquals(0, JavaAPI.ECOisClassPrimitive(5));
		assertEquals("class [I", JavaAPI.ECOgetClassName(new int[] {1}));
	}

	@Test
	public void arrayContentsAsDelimitedText()
	{
		// Every element, including the last, is followed by the delimiter.
		assertEquals("1<%omjdelim%>2<%omjdelim%>", JavaAPI.ECOgetArrayContents(new int[] {1, 2}));
		TimeZone ldefault = TimeZone.getDefault();
		try
		{
			// Pins the zone so the formatted time is fixed, and the finally block restores the old
			// zone for other tests.
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			// Calendar months count from zero, so 2 gives "2021-03".
			GregorianCalendar ldate = new GregorianCalendar(2021, 2, 4, 5, 6, 7);
			ldate.set(GregorianCalendar.MILLISECOND, 8);
			assertEquals("2021-03-04 05:06:07.008<%omjdelim%>", JavaAPI.ECOgetArrayContents(new Date[] {ldate.getTime()}));
		}
		finally
		{
			TimeZone.setDefault(ldefault);
		}
	}

	@Test
	public void conversions()
	{
		assertEquals("ab", JavaAPI.ECOconvertCharToString(new char[] {'a', 'b'}));
		assertEquals("ab", JavaAPI.ECOconvertCharToString(new Character[] {'a', 'b', 'c'}, 2));
		// A flag of 1 yields a primitive char[], while 0 yields a boxed Character[].
		assertArrayEquals(new char[] {'a', 'b'}, (char[]) JavaAPI.ECOconvertStringToCharacter("ab", 1));
		assertArrayEquals(new Character[] {'a', 'b'}, (Character[]) JavaAPI.ECOconvertStringToCharacter("ab", 0));
		assertNull(JavaAPI.ECOconvertStringToCharacter("", 0));
		assertEquals(3, JavaAPI.ECOcreateDateArray(3).length);
		assertEquals(7, JavaAPI.getHolderValue(new IntHolder()));
		// An object with no value field yields null.
		assertNull(JavaAPI.getHolderValue("no value field"));
	}
}
