package JavaCore;

class RIInfo
{
	///<summary>
	/// Reference to either constructor or method.
	///</summary>
	protected java.lang.reflect.Member _member;
 
	///<summary>
	/// Array of argument types.
	///</summary>
	protected Class[] _argumentTypes;

	///<summary>
	///  A checkSum computed to identify the parameter types signatures
	///</summary>
	protected int _checksum;
   
	///<summary>
	/// Constructor info.
	///</summary>
	public RIInfo(java.lang.reflect.Constructor constructor, Class[] argumentTypes)
	{
		_member = constructor;
		// The array is kept as passed, not copied.
		_argumentTypes = argumentTypes;
		// -1 here, while the Method constructor leaves the int default 0, until setChecksum is
		// called.
		_checksum = -1;
	}
 
	///<summary>
	/// Method info.
	///</summary>
	public RIInfo(java.lang.reflect.Method method, Class[] argumentTypes)
	{
		_member = method;
		_argumentTypes = argumentTypes;
	}
   
	///<summary>
	/// Member.
	///</summary>
	public java.lang.reflect.Member getMember()
	{
		// A Constructor or a Method, depending on which constructor built this.
		return _member;
	}
 
	///<summary>
	/// Argument types.
	///</summary>
	public Class[] getArgumentTypes()
	{
		return _argumentTypes;
	}
 
	///<summary>
	/// Checksum.
	///</summary>
	public int getChecksum()
	{
		return _checksum;
	}
    
	///<summary>
	/// Checksum.
	///</summary>
	public void setChecksum( int value )
	{
		_checksum = value;
	}
}
