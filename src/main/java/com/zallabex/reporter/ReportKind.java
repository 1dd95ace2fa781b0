package com.zallabex.reporter;

/**
 * Marks a class that lays out a kind of report; ReportAssembler is the one kind, and no
 * member is asked of it.
 */
interface ReportKind {
}
