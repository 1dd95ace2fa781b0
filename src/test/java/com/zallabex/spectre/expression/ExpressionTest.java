/*
 * Parses expressions with ExpressionParser and checks three things. A user-properties
 * ParameterContext rewrites user_property_contains into is_in with the user's values. The result
 * prints and reparses to an equal tree. ExpressionUtil.project replaces nodes as expected. It also
 * checks the error text for an undeclared property and that an unterminated string fails to parse.
 */
package com.zallabex.spectre.expression;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.grammars.ParameterContext;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class ExpressionTest {

    @Test
    void userPropertyTestIsRewrittenAndPrintedBack() throws Exception {
        Expression e = ExpressionParser.parseExpression(
                "user_property_contains(\"region\", value(\"Region\")) and value(\"Units\") > -7");
        // The map key is REGION in capitals while the expression says "region", and the test
        // expects them to match.
        ParameterContext ctx = ParameterContext.makeUserPropertiesContext(
                Map.of(new Name("REGION"), Set.of("East")));

        Expression applied = ctx.apply(e);

        // The property test becomes is_in over the user's single value "East", and the other half
        // of the and is left as written.
        assertEquals("is_in(value(\"Region\"), \"East\") and value(\"Units\") > -7", applied.toString());
        BinaryOperation and = (BinaryOperation) applied;
        // The right side of the and is the comparison, and its right operand is read as the long
        // -7.
        assertEquals(-7L, ExpressionUtil.getIntFromArgument(((BinaryOperation) and.getOperand2()).getOperand2()));
        // Printing and reparsing must give an equal tree, so toString output stays valid input.
        assertEquals(applied, ExpressionParser.parseExpression(applied.toString()));
    }

    @Test
    void undeclaredPropertyAndUnterminatedStringAreErrors() {
        // With no properties declared, any user_property_contains call is an error when apply
        // runs.
        ParameterContext ctx = ParameterContext.makeUserPropertiesContext(Map.of());
        SpectreError undeclared = assertThrows(SpectreError.class,
                () -> ctx.apply(ExpressionParser.parseExpression("user_property_contains(\"dept\", value(\"D\"))")));
        // The message is prefixed with <generated> where a source name would go.
        assertEquals("<generated>: Undeclared user property \"dept\"", undeclared.getMessage());

        assertThrows(SpectreError.class, () -> ExpressionParser.parseExpression("value(\"a)"));
    }

    @Test
    void repeatedProjectionKeepsAReplacementItLeavesAlone() throws Exception {
        Expression e = ExpressionParser.parseExpression("value(\"Units\") + 1");

        // The function returns a Literal 2 for every FunctionCall and null to keep any other node.
        // With repeated projection turned on (true), the new Literal is not a FunctionCall, so it
        // is left alone and the result settles.
        Expression projected = ExpressionUtil.project(e, x -> x instanceof FunctionCall ? new Literal(2L) : null, true);

        assertEquals("2 + 1", projected.toString());
    }
}
