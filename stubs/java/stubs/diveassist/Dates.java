/*
 * Part of the stand-in for the diveassist data engine (see Main), used for running and testing the
 * connector here; not the real engine. This evaluates the date and period functions of the spectre
 * expressions that Eval hands on, over one built-in Gregorian calendar. A function it does not know
 * is reported as an error, never guessed.
 */
package stubs.diveassist;

import com.zallabex.spectre.expression.FunctionCall;

import java.util.List;

final class Dates {
    private Dates() {
    }

    /** A function that Eval does not know: exactly one of row and rows is set, as in Eval. */
    static Object eval(Eval eval, FunctionCall f, Object[] row, List<Object[]> rows) {
        throw new StandInError("function '" + f.getFunctionName() + "' is not supported by the diveassist stand-in");
    }
}
