/*
 * Collects the filter that the windows before the target window place on it, together with the
 * parent info of each window that contributes. Each earlier window gets its own converter and is
 * asked for its filter through a callback. That callback converts the parent window under the
 * filters gathered so far, compiles and runs it, and composes the result. The filters are joined
 * into one conjunction, and parentInfos keeps one entry for each filter, in window order.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.compile.ParentInfo;
import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.analysis.config.server.AnalysisServerWindow;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ParentInfosAndFilter {
    public List<ParentInfo> parentInfos;
    public Optional<Expression> filterExpression;

    ParentInfosAndFilter(List<ParentInfo> parentInfos, Optional<Expression> filterExpression) {
        this.parentInfos = parentInfos;
        this.filterExpression = filterExpression;
    }

    public static ParentInfosAndFilter getParentWindowsFilter(TableConverter converter, CompilerFunc compilerFunc, ComposerFunc composerFunc) throws DiError {
        AnalysisServerTable table = converter.getTable();
        List<ParentInfo> parentInfos = new ArrayList<>();
        List<Expression> filterExpressions = new ArrayList<>();
        List<AnalysisServerWindow> windows = table.getWindows();
        // With no windows at all the result is an empty parent list and the conjunction of an
        // empty list.
        if (windows.isEmpty()) return new ParentInfosAndFilter(parentInfos, ConvertUtil.expressionConjunction(filterExpressions));
        // Without an explicit windowIndex the last window is the target, so with three windows the
        // parents are windows 0 and 1.
        int windowIndex = converter.getOptions().windowIndex.orElse(windows.size() - 1);
        for (AnalysisServerWindow parent : windows.subList(0, windowIndex)) {
            WindowConverter windowConverter = WindowConverter.getWindowConverter(converter, parent, Optional.empty(),
                    false);
            // The lambda reads filterExpressions when it runs, so each parent is evaluated under
            // the filters of the parents before it, never its own or later ones.
            Optional<Expression> windowFilter = windowConverter.windowFilter(() -> {
                Optional<Expression> filterExpression = ConvertUtil.expressionConjunction(filterExpressions);
                SpringboardGrammar.SpringboardFileBase springboardFile = converter.convertWindow(Optional.of(parent), filterExpression, true);
                return composerFunc.apply(springboardFile, compilerFunc.compileAndRun(springboardFile));
            });
            // A parent that yields no filter is left out of both lists, which keeps parentInfos
            // and filterExpressions aligned one to one.
            if (windowFilter.isPresent()) {
                filterExpressions.add(windowFilter.get());
                parentInfos.add(windowConverter.parentInfo());
            }
        }
        return new ParentInfosAndFilter(parentInfos, ConvertUtil.expressionConjunction(filterExpressions));
    }
}
