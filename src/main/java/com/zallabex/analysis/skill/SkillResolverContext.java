package com.zallabex.analysis.skill;

import java.util.Optional;

/** Supplies context needed to resolve skill targets. */
public interface SkillResolverContext {

  /** Resolves a time range to its start and end dates, if they can be worked out. */
  Optional<DateRange> resolveTimeRange(String timeRange, String timeOffset, String timeCalendar);

  /** A resolved date range on one dimension. */
  record DateRange(String dimension, String start, String end) {
  }

  /**
   * This never resolves a range, so any column with a time range is refused when it is used.
   */
  SkillResolverContext NONE = (timeRange, timeOffset, timeCalendar) -> Optional.empty();
}
