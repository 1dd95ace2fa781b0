/*
 * Walks a tree of springboard instructions and turns it into composed lines, keeping role styles
 * and one running error list for the whole pass. composeInstructions hands each instruction to
 * composeInstruction at the next line offset, and composeInstruction handles leaf, parent and
 * conditional instructions, recursing back into composeInstructions for nested blocks. A null line
 * list means only counting lines. A filter decides per line number whether a line is built,
 * counted but not built, or whether composing stops. Any exception from an instruction is caught
 * and collected as an error, so one bad instruction does not end the pass.
 */
package com.zallabex.springboard.compose;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DisplayCellType;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.compose.instruction.ChildStates;
import com.zallabex.springboard.compose.instruction.ComposeInstruction;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.data.runner.QueryResult;
import com.zallabex.springboard.data.runner.QueryResults;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Function;

public class SpringboardComposer
{
  private final QueryIdsMap _queryIdsMap;
  private final QueryResults _queryResults;
  /**
   * Role sets with their attributes in the order added, skin-file roles before joint-definition
   * roles; getRoleStyles merges them in this order.
   */
  private final List<RoleInfo> _roles;
  /**
   * Not final because clearErrors swaps in a new list, so a list already returned by getErrors
   * keeps its entries.
   */
  private List<DiError> _errors;
  private boolean _unstyled;

  /**
   * Skin-file roles are read without a parameter context; joint-definition roles use the given
   * one.
   */
  protected SpringboardComposer(SpringboardGrammar.SpringboardSkinFile skinFile, SpringboardGrammar.Definitions jointDefinitions,
                                QueryIdsMap queryIdsMap, QueryResults queryResults, ParameterContext parameterContext)
  {
    _queryIdsMap = queryIdsMap;
    _queryResults = queryResults;
    _errors = new ArrayList<>();
    _roles = new ArrayList<>();
    if (skinFile != null)
      _addRoles(skinFile.getRoleDefinitions(), null);
    if (jointDefinitions != null)
      _addRoles(jointDefinitions.getRoleDefinitions(), parameterContext);
  }

  public void setUnstyled(boolean unstyled)
  {
    _unstyled = unstyled;
  }
  public boolean isUnstyled()
  {
    return _unstyled;
  }

  public void clearErrors()
  {
    _errors = new ArrayList<>();
  }

  public List<DiError> getErrors()
  {
    return _errors;
  }

  /**
   * Adds one RoleInfo per role definition, whose name set holds every role name it lists; a null
   * definitions block adds nothing.
   */
  private void _addRoles(SpringboardGrammar.RoleDefinitions roleDefinitions,
                         ParameterContext parameterContext)
  {
    if (roleDefinitions == null)
      return;

    for (var roleDefinition : roleDefinitions.getRoles())
    {
      Set<Name> roles = new HashSet<>();
      for (String role : roleDefinition.getRoleName())
        roles.add(new Name(role));
      Attributes attributes = Attributes.fromRoleDefinition(roleDefinition, parameterContext);
      _roles.add(new RoleInfo(roles, attributes));
    }
  }

  public QueryIdsMap getQueryIdsMap()
  {
    return _queryIdsMap;
  }

  public QueryResults getQueryResults()
  {
    return _queryResults;
  }

  /**
   * Merges the attributes of each role entry whose whole role set is contained in the requested
   * roles. Example: asked for {header, total}, entries {header} and {header, total} both apply, in
   * that order, while {total, footer} does not. With no match the result is empty.
   */
  public Attributes getRoleStyles(Set<Name> roles)
  {
    Attributes attributes = new Attributes();
    for (RoleInfo roleInfo : _roles)
    {
      if (roles.containsAll(roleInfo.roles))
        attributes.putAll(roleInfo.attributes);
    }
    return attributes;
  }

  public void addError(DiError err)
  {
    _errors.add(err);
  }

  protected class IncludeLineStartToCount implements Function<Integer, Boolean>
  {
    private int start;
    private int count;

    public IncludeLineStartToCount(int start, int count)
    {
      this.start = start;
      this.count = count;
    }

    @Override
    public Boolean apply(Integer i)
    {
      return count == -1 || (i >= start && i < start + count);
    }
  }

  /**
   * Empty hooks, given the copied state after the instruction was applied. afterInstruction is
   * skipped when the instruction throws or the filter stops composing.
   */
  protected void beforeInstruction(String instructionId, SpringboardGrammar.Instruction instruction, ComposeState state, boolean measuring)
  {
  }

  protected void afterInstruction(String instructionId, SpringboardGrammar.Instruction instruction, ComposeState state, boolean measuring)
  {
  }

  protected ComposedLineInternal composeLine(String instructionId, SpringboardGrammar.LeafInstruction instruction, ComposeState state, int lineNumber)
  {
    return new ComposedLineInternal(instructionId, instruction, state, lineNumber);
  }

  /**
   * Gives each instruction the offset just past the lines of those before it, and returns the
   * total. Example: at offset 4, blocks of 2 and 3 lines start at 4 and 6, and the result is 5.
   */
  protected int composeInstructions(ComposeState state, List<SpringboardGrammar.Instruction> instructions, int lineOffset, List<ComposedLineInternal> lines,
                                    Function<Integer, Boolean> includeLine)
  {
    int lineCount = 0;
    for (var instruction : instructions)
    {
      int instructionLineCount = composeInstruction(state, instruction, lineOffset + lineCount, lines, includeLine);
      lineCount += instructionLineCount;
    }
    return lineCount;
  }

  /**
   * Counts one line per child when every child is a table leaf; any other kind of child gives -1,
   * meaning the count is unknown. An empty child list gives 0.
   */
  protected int _predictLineCount(SpringboardGrammar.ParentInstruction parent)
  {
    int lineCount = 0;
    for (var i : parent.getChildren().getInstructions())
    {
      if (i instanceof SpringboardGrammar.TableLeafInstruction)
        ++lineCount;
      else
        return -1;
    }
    return lineCount;
  }

  /**
   * Returns how many line numbers the instruction covers, including lines the filter leaves out.
   * The filter returns true to build a line, false to count it without building it, and null to
   * stop, in which case the count so far is returned.
   */
  protected int composeInstruction(ComposeState state, SpringboardGrammar.Instruction instruction, int lineOffset, List<ComposedLineInternal> lines,
                                   Function<Integer, Boolean> filter)
  {
    int lineCount = 0;
    String instructionId = instruction.getInstructionId();
    boolean measure = lines == null;
    try
    {
      // The instruction is applied to a copy, so siblings composed after this one start from the
      // caller's state.
      ComposeState curState = state.copy();
      curState.applyInstruction(instruction, measure);
      beforeInstruction(instructionId, instruction, curState, measure);
      if (instruction instanceof SpringboardGrammar.LeafInstruction i)
      {
        // A matching exception replaces the leaf's own line with the exception's instructions,
        // composed with the data index and count cleared.
        SpringboardGrammar.InstructionException exceptionMatch = _getExceptionMatch(curState, i);
        if (exceptionMatch != null)
        {
          curState.rollbackAutoLabels();
          ComposeState exceptionState = curState.copy();
          exceptionState.clearDataIndexAndCount();
          lineCount = composeInstructions(exceptionState, exceptionMatch.getInstructions(), lineOffset + lineCount, lines, filter);
        }
        else
        {
          if (measure)
            lineCount = 1;
          else
          {
            Boolean include = filter == null ? Boolean.TRUE : filter.apply(lineOffset + lineCount);
            if (include != null)
            {
              if (include)
                lines.add(composeLine(instructionId, i, curState, lineOffset + lineCount));
              // A rejected line still counts, so later line numbers are the same whether or not
              // earlier lines are built.
              lineCount = 1;
            }
            else
              return lineCount;
          }
        }
      }
      else if (instruction instanceof SpringboardGrammar.ParentInstruction parent)
      {
        SpringboardGrammar.InstructionBefore before = parent.getBefore();
        if (before != null)
          lineCount = composeInstructions(state, before.getInstructions(), lineOffset + lineCount, lines, filter);

        // childStates.count sets how many passes are made over the children, one child state per
        // pass.
        ChildStates childStates = ComposeInstruction.getInstructionChildStates(this, curState, instructionId, parent);
        boolean iterator = parent instanceof SpringboardGrammar.IteratorInstruction;

        int predictedLineCount = _predictLineCount(parent);
        for (int i = 0; i < childStates.count; ++i)
        {
          boolean skip = false;
          // With a known line count per pass, a pass is skipped when measuring or when the filter
          // rejects every line in its range, and a null from the filter stops the instruction.
          // Example: 3 lines per pass at offset 6 with a filter keeping 10 to 14: the pass over 6
          // to 8 is only counted, the pass over 9 to 11 is composed.
          if (predictedLineCount >= 0)
          {
            skip = true;
            if (!measure)
            {
              for (int j = lineOffset + lineCount; j < lineOffset + lineCount + predictedLineCount; ++j)
              {
                Boolean include = filter == null ? Boolean.TRUE : filter.apply(j);
                if (include == null)
                {
                  return lineCount;
                }
                if (include)
                {
                  skip = false;
                  break;
                }
              }
            }
          }
          if (skip)
          {
            lineCount += predictedLineCount;
          }
          else
          {
            // An absent child state composes nothing and adds no lines for that pass.
            var curChildStateOpt = childStates.get(i);
            if (curChildStateOpt.isPresent())
            {
              var curChildState = curChildStateOpt.get();
              // Recorded so that exceptions on nested leaves are matched against this iterator.
              if (iterator)
                curChildState.addIteratorAncestor((SpringboardGrammar.IteratorInstruction)instruction);
              lineCount += composeInstructions(curChildState, parent.getChildren().getInstructions(), lineOffset + lineCount, lines, filter);
            }
          }
        }

        SpringboardGrammar.InstructionAfter after = parent.getAfter();
        if (after != null)
          lineCount += composeInstructions(curState, after.getInstructions(), lineOffset + lineCount, lines, filter);
      }
      else if (instruction instanceof SpringboardGrammar.ConditionalInstruction i)
      {
        // Looks up the condition's query for the current iterator ids; with no result, the else
        // block is composed.
        QueryIds qIds = getQueryIdsMap().getCondition(instructionId, curState.getIteratorIds());
        OptionalInt qId = OptionalInt.empty();
        if (qIds != null)
          qId = qIds.getQueryId("breaks");
        QueryResult qResult = getQueryResults().getResult(qId);
        boolean evalIsTrue = false;
        if (qResult != null)
        {
          // the condition holds when both numeric cells are equal
          DisplayCell cell0 = qResult.get(curState.getDataIndex(), 0);
          DisplayCell cell1 = qResult.get(curState.getDataIndex(), 1);
          // Example: cells 3 and 3 give a difference of 0 and select the then block; 3 and 2, or
          // any cell that is not a number, select the else block.
          if (cell0.getType() == DisplayCellType.DCT_NUMBER && cell1.getType() == DisplayCellType.DCT_NUMBER)
          {
            double diff = cell0.asDouble() - cell1.asDouble();
            evalIsTrue = (diff == 0);
          }
        }
        var instructionBlock = (evalIsTrue ? i.getThenInstructions() : i.getElseInstructions());
        lineCount += composeInstructions(state, instructionBlock.getInstructions(), lineOffset + lineCount, lines, filter);
      }
      else
      {
        throw new BugError("instruction type " + instruction.getSdl().getName());
      }

      afterInstruction(instructionId, instruction, curState, measure);
    }
    catch (Exception e)
    {
      // Lines counted before the failure are still returned, and lines already added stay in the
      // list.
      addError(DiError.at(instructionId, e));
    }

    return lineCount;
  }

  /**
   * Returns the first of the leaf's exceptions whose at-values fit its iterator ancestors, checked
   * innermost first, or null. An exception whose at-values are still non-empty after the loop does
   * not match; one with no at-values matches at any depth.
   */
  private static SpringboardGrammar.InstructionException _getExceptionMatch(ComposeState state, SpringboardGrammar.LeafInstruction instruction)
  {
    SpringboardGrammar.InstructionExceptions exceptions = instruction.getExceptions();
    if (exceptions != null)
    {
      List<SpringboardGrammar.IteratorInstruction> iteratorAncestors = state.getIteratorAncestors();
      for (SpringboardGrammar.InstructionException iex : exceptions.getExceptions())
      {
        List<String> atValues = iex.getAtValues(state.getParameterContext());
        // Fresh copies for each exception, so every try starts from the state's full dimension
        // values and iterator ids.
        List<String> dimensionValues = new ArrayList<>(state.getDimensionValues());
        List<String> iteratorIds = new ArrayList<>(state.getIteratorIds());
        boolean instructionIteratorMatch = true;
        for (int i = iteratorAncestors.size() - 1; i >= 0 && atValues.size() >= 1; --i)
        {
          boolean match = ComposeInstruction.instructionBreadcrumbsMatch(iteratorAncestors.get(i), atValues, dimensionValues, iteratorIds);
          if (!match)
          {
            // iterator levels didnt match
            instructionIteratorMatch = false;
            break;
          }
        }
        if (instructionIteratorMatch && atValues.size() > 0)
        {
          // more iterator levels specified in pattern than instruction was actually inside, non-match
          instructionIteratorMatch = false;
        }
        if (instructionIteratorMatch)
        {
          return iex;
        }
      }
    }
    return null;
  }
}
