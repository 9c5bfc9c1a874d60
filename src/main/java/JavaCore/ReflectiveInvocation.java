package JavaCore;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Finds the public method or constructor whose parameter types take the runtime arguments, for a
 * call whose declared signature is not known: an argument matches its own class, its superclasses
 * and interfaces, the primitive of its wrapper, and null matches any non-primitive type. Returns
 * null when nothing matches.
 */
public class ReflectiveInvocation
{
	public static Method findMethod(Object pObject, String pName, Object[] pArgs)
	{
		return findMethod(pObject.getClass(), pName, pArgs, false);
	}

	public static Method findStaticMethod(Class pClass, String pName, Object[] pArgs)
	{
		return findMethod(pClass, pName, pArgs, true);
	}

	public static Constructor findConstructor(Class pClass, Object[] pArgs)
	{
		ArrayList<RIInfo> lcandidates = new ArrayList<RIInfo>();
		for (Constructor lconstructor : pClass.getConstructors())
		{
			lcandidates.add(new RIInfo(lconstructor, lconstructor.getParameterTypes()));
		}
		return (Constructor) findMatch(lcandidates, pArgs);
	}

	private static Method findMethod(Class pClass, String pName, Object[] pArgs, boolean pStaticOnly)
	{
		ArrayList<RIInfo> lcandidates = new ArrayList<RIInfo>();
		for (Method lmethod : pClass.getMethods())
		{
			if (lmethod.getName().equals(pName) && (!pStaticOnly || Modifier.isStatic(lmethod.getModifiers())))
			{
				lcandidates.add(new RIInfo(lmethod, lmethod.getParameterTypes()));
			}
		}
		return (Method) findMatch(lcandidates, pArgs);
	}

	private static Member findMatch(ArrayList<RIInfo> pCandidates, Object[] pArgs)
	{
		Object[] largs = (pArgs == null) ? new Object[0] : pArgs;
		for (RIInfo linfo : pCandidates)
		{
			Class[] ltypes = linfo.getArgumentTypes();
			boolean lmatch = (ltypes.length == largs.length);
			for (int i = 0; lmatch && i < ltypes.length; i++)
			{
				lmatch = takesArgument(ltypes[i], largs[i]);
			}
			if (lmatch)
			{
				return linfo.getMember();
			}
		}
		return null;
	}

	private static boolean takesArgument(Class pType, Object pArg)
	{
		if (pArg == null)
		{
			return !pType.isPrimitive();
		}
		if (pType.isPrimitive())
		{
			// The wrapper class of the primitive, such as Integer for int.
			return MethodType.methodType(pType).wrap().returnType() == pArg.getClass();
		}
		return pType.isInstance(pArg);
	}
}
