/*
 * Records which instruction a label came from, plus the line index when it came from a composed
 * line; one constructor takes an instruction alone, another a composed line. It round-trips
 * through JSON and compares by instruction id and line index.
 */
package com.zallabex.springboard.compose.chart;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compose.ComposedLine;

import java.util.Objects;
import java.util.OptionalInt;

import org.json.JSONObject;

public class ComposedLabelContext
{
  public final String instructionId;
  public final OptionalInt lineIndex;

  public ComposedLabelContext(SpringboardGrammar.Instruction instruction)
  {
    this.instructionId = instruction.getInstructionId();
    this.lineIndex = OptionalInt.empty();
  }

  public ComposedLabelContext(ComposedLine line)
  {
    this.instructionId = line.instructionId;
    this.lineIndex = OptionalInt.of(line.lineIndex);
  }

  private ComposedLabelContext(String instructionId, OptionalInt lineIndex)
  {
    this.instructionId = instructionId;
    this.lineIndex = lineIndex;
  }

  public JSONObject toJson()
  {
    var jo = new JSONObject();
    jo.put("instructionId", instructionId);
    // An empty index is written as no lineIndex key at all.
    lineIndex.ifPresent(i -> jo.put("lineIndex", i));
    
    return jo;
  }

  public static ComposedLabelContext fromJson(JSONObject jo)
  {
    var instructionId = jo.getString("instructionId");
    // A missing lineIndex defaults to -1 and is read as empty. Example: {"instructionId":"a"}
    // gives an empty index, while a lineIndex of 3 gives OptionalInt.of(3).
    var lineIndex = jo.optInt("lineIndex", -1);
    
    return new ComposedLabelContext(instructionId,
                                    lineIndex == -1 ? OptionalInt.empty() : OptionalInt.of(lineIndex));
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == null)
    {
      return false;
    }
    if (o == this)
    {
      return true;
    }
    if (o.getClass() != getClass())
    {
      return false;
    }
    
    var other = (ComposedLabelContext)o;
    return Objects.equals(this.instructionId, other.instructionId)
      && Objects.equals(this.lineIndex, other.lineIndex);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash("ComposedLabelContext", instructionId, lineIndex);
  }
}
