/*
 * Declares constructors and methods overloaded on int versus char, all with empty bodies except
 * testmeth(char), which returns zero.
 */
package JavaCore;

public final class testmethods {
	public testmethods(int pValue){
		super();
	}
	 public testmethods(char pValue){
		super();
	}


	public void	testmeth(int pParm){
		return;
	}
	public void aedstuff(){
	}

	public int testmeth(char pParm){
		int i = 0;

		return i;
	}

	public void testfunc(int pData){
		return;
	}

	void testfunc(char pData){
		return;
	}
}
