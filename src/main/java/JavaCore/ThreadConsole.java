/*
 * Opens an AWT window holding a text area and redirects System.out and System.err into it, so
 * bytes written to either stream are decoded as UTF-8 and appended there. The constructor shows
 * the frame and hooks the streams; close restores the saved streams and hides the window. hookLock
 * guards the saved streams, so a second hook is ignored while streams are saved and an unhook does
 * nothing when none are. Pressing c in the text area clears it.
 */
package JavaCore;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public class ThreadConsole extends Frame {
    
        private static final long serialVersionUID = 1L;
        private TextArea ta;
        private PrintStream out,err;
        
        
        /**
         * Adapts byte writes to the console: each write decodes the given bytes as UTF-8 and
         * appends the result through print.
         */
        private class ThreadConsoleOutputStream extends OutputStream {
            public ThreadConsole mConsole;
            public ThreadConsoleOutputStream(ThreadConsole pConsole ) {
                mConsole = pConsole;
            }
            public synchronized void write(int b) {
                byte[] ba = {(byte)b};
                this.write(ba, 0, 1);
            }
            public synchronized void write(byte[] b, int off, int len) {
                try{
                    mConsole.print(new String(b, off, len, "UTF-8"));
                } catch(UnsupportedEncodingException uee){
                }
            }
            public void close() throws IOException {}
        }

        
        private final Object hookLock = new Object();
        public ThreadConsole() {this(500,400);}

        public ThreadConsole(int width, int height) {
            ta = new TextArea();
            this.setLayout(new BorderLayout());
            this.add("Center",ta);
            this.setSize(width,height);
            this.setVisible(true);
            hookStandards();
            
            ta.addKeyListener( new KeyListener() {
                public void keyPressed(KeyEvent ke) {
                    // Only the c key clears the text, but every key-press event is consumed
                    // whatever the key.
                    switch(ke.getKeyChar()) {
                        case 'c':
                            ta.setText("");
                        break;
                    }
                    ke.consume();
                }
                public void keyReleased(KeyEvent ke) {}
                public void keyTyped(KeyEvent ke) {}
            });
        }
        
        public void println(int i) {println(""+i);}
        public void println(long l) {println(""+l);}
        public void println(double d) {println(""+d);}
        public void println(String s) {println((Object)s);}
        public void println(Object o) {
           // Prefixes the calling thread's name and appends a newline, so lines from different
           // threads can be told apart; the print methods add neither.
           showString(Thread.currentThread().getName()+": "+o.toString()+"\n");
        }
        
        public void print(int i) {print(""+i);}
        public void print(long l) {print(""+l);}
        public void print(double d) {print(""+d);}
        public void print(String s) {print((Object)s);}
        public void print(Object o) {showString(o.toString());}
        private void showString(Object o) {
          ta.append(o.toString());
        }

        private void closeit() {
            unhookStandards();
            this.setVisible(false);
        }

        public void close() {
          closeit();
        }

   /**
    * Sets the <code>System.out</code> and <code>System.err</code> streams to
    * be equivalent to <code>print()</code> and <code>println()</code>.
    *
    */
   public void hookStandards() {
      synchronized (hookLock) {
         // A non-null out means the streams are already redirected. Returning here keeps the saved
         // originals from being overwritten by the console stream.
         if (out != null) return;

         out = System.out;
         err = System.err;

         PrintStream dwout = new PrintStream( new ThreadConsoleOutputStream(this));
         System.setOut(dwout);
         System.setErr(dwout);
      }
   }

      /**
       * Reset Output to standard streams.
       *
       */
      public void unhookStandards()  {
         synchronized (hookLock) {
           if (out == null) return;

           System.setOut(out);
           System.setErr(err);
           // Clearing the saved streams lets a later hookStandards call redirect them again.
           out = null;
           err = null;
         }
      }
    
}
