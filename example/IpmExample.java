/*
 * Plays the content provider's application: calls one Ipm method on a new IpmImpl and prints the
 * result. Run after `mvn package`, with the session server (or its stand-in in stubs/) running:
 *
 *   java -cp "target/classes:target/lib/*" example/IpmExample.java AAProcess user1 sess1 cat1 file1 1 60 127.0.0.1
 */
import java.lang.reflect.Method;

import com.alritor.race.ipm.Ipm;
import com.alritor.race.ipm.IpmImpl;
import com.alritor.race.ipm.IpmResult;

public class IpmExample {
    public static void main(String[] args) throws Exception {
        Ipm ipm = new IpmImpl();
        int count = args.length - 1;
        for (Method method : Ipm.class.getMethods()) {
            if (count >= 0 && method.getName().equals(args[0]) && method.getParameterCount() == count) {
                Object[] values = new Object[count];
                System.arraycopy(args, 1, values, 0, count);
                IpmResult result = (IpmResult) method.invoke(ipm, values);
                System.out.println("resultID:  " + result.getResultID());
                System.out.println("errorInfo: " + result.getErrorInfo());
                System.out.println("currVal:   " + result.getCurrVal());
                System.out.println("wholeVal:  " + result.getWholeVal());
                return;
            }
        }
        System.err.println("usage: IpmExample <Ipm method> <its arguments...>, e.g. AAProcess user session"
            + " category file amount foreTime clientIP");
        System.exit(1);
    }
}
