/*
 * Builds a Markdown pipe table from headers, per-column alignments and rows of cell text, and
 * renders it only when toString is called. Headers and alignments are copied at construction and
 * must match in count. Each row is copied when added, may be shorter than the header list, and is
 * padded with empty cells at render time. Every header and cell goes through escape, so pipes and
 * line breaks in the text cannot split a row.
 */
package com.zallabex.output.markdown;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MarkdownTable {
  private final List<String> _headers;
  private final List<Alignment> _alignments;
  private final List<List<String>> _rows = new ArrayList<>();

  public MarkdownTable(List<String> headers) {
    this(headers, Collections.nCopies(headers.size(), Alignment.NONE));
  }

  public MarkdownTable(List<String> headers, List<Alignment> alignments) {
    if (alignments.size() != headers.size()) {
      throw new IllegalArgumentException(
          headers.size() + " headers but " + alignments.size() + " alignments");
    }
    this._headers = List.copyOf(headers);
    this._alignments = List.copyOf(alignments);
  }

  public MarkdownTable addRow(List<String> cells) {
    // Longer rows are rejected here, so rendering only ever pads a row and never truncates it.
    if (cells.size() > _headers.size()) {
      throw new IllegalArgumentException(cells.size() + " cells for " + _headers.size() + " columns");
    }
    _rows.add(new ArrayList<>(cells));
    return this;
  }

  @Override
  public String toString() {
    List<String> lines = new ArrayList<>();
    lines.add(_line(_headers));
    // The divider row is built from each column's marker and is not escaped; for example, LEFT and
    // RIGHT give "| :--- | ---: |".
    lines.add(
        "| "
            + String.join(
                " | ",
                _alignments.stream().map(alignment -> alignment._divider).toList())
            + " |");

    for (List<String> row : _rows) {
      List<String> cells = new ArrayList<>(row);
      while (cells.size() < _headers.size()) {
        cells.add("");
      }

      lines.add(_line(cells));
    }

    return String.join("\n", lines);
  }

  public static String escape(String text) {
    // Pipes become \| and each run of line breaks, with the whitespace around it, collapses to one
    // space; for example, "a \r\n\n b|c" becomes "a b\|c".
    return text.replace("|", "\\|").replaceAll("\\s*(\\r\\n|\\r|\\n)+\\s*", " ");
  }

  private static String _line(List<String> cells) {
    return "| " + String.join(" | ", cells.stream().map(MarkdownTable::escape).toList()) + " |";
  }

  public enum Alignment {
    NONE("---"),
    LEFT(":---"),
    CENTER(":---:"),
    RIGHT("---:");

    private final String _divider;

    Alignment(String divider) {
      this._divider = divider;
    }
  }
}
