/*
 * Gets a class by reflection, looks up a public no-argument method named start on it, creates an
 * instance and invokes that method. Each step and failure is reported through the shared thread
 * console when logging is on.
 */
package JavaCore;

import java.lang.reflect.Method;

public class TestLoader {
    
    public TestLoader(){
        Class testClass = null;
        testClass = String.class;
        print("Loaded class "+testClass.getName());
        Method entry = null;
        
        try {
            // A null parameter-type array selects a method that takes no arguments. If the lookup
            // fails, the constructor returns before any instance is created.
            entry = testClass.getMethod("start", (Class[]) null);
        } catch(Exception exm){ 
            print("Failed to get method with exception: "+exm);
            exm.printStackTrace();
            return;
        }
        
        try {
            Object hello = testClass.newInstance();
            entry.invoke(hello, (Object[]) null);
        } catch (Exception ex) {
            print("Failed to instantiate");
            ex.printStackTrace();
        }
        
    }
    
    private static void print(String text) {
        if (ThreadObject.smThreadLogging) {
        ThreadObject.tconsole.println(text);
        }
    }
}
