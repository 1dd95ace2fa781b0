/*
 * Records and replays undo and redo entries for a dive window. window and report_window take a
 * snapshot of the current state and push it as a dlWinUndo on the window's undo stack, which also
 * empties the redo stack. FORMATTING and REOPEN snapshots hold the display parameters, and ACTION
 * snapshots hold the backup column sets plus a copy of the last action. undo and redo pop an entry
 * from one stack and first capture a counterpart of the reverse type from the current state. They
 * then apply the popped entry and, unless a reopen takes over, push the counterpart onto the other
 * stack.
 */
package com.zallabex.diveline;

import com.zallabex.col.col;
import com.zallabex.libclient.dbset;
import com.zallabex.libcolset.action;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.special_pars;
import com.zallabex.om.errobj_exception;

import java.util.Stack;

public class dlUndo {
  ////////////////////////////////////////////////////////////////////////////
  // Special static methods for managing undos.
  ////////////////////////////////////////////////////////////////////////////

  public static final int FORMATTING  = 1;
  public static final int REOPEN  = 2;
  /**
   * These values are stored in dlWinUndo.seq; counterpartType pairs ACTION with REDO_ACTION so
   * that an undone action can be redone.
   */
  public static final int ACTION  = 3;
  public static final int REOPEN_ACTION  = 4;
  public static final int REDO_ACTION = 5;
  public static final int REDO_REOPEN_ACTION = 6;

/**
 * Only ACTION and REOPEN_ACTION fetch the colset's last action; other types pass null, which
 * createUndo reads only for ACTION and REDO_ACTION.
 */
public static int window(dlDiveWindow dw, int type)
  throws dlException
{
  action last_action = null;

  if (type == ACTION || type == REOPEN_ACTION)
    last_action = dw.getColset().get_last_action();
  return window_action(dw, type, last_action);
}

/**
 * Recording a new entry discards the redo history by swapping in an empty stack, so redo replays
 * only entries undone since the last recording. Returns 0 in every case, including a null dw where
 * nothing is recorded.
 */
public static int window_action(dlDiveWindow dw, int type, action last_action)
  throws dlException
{
  if (dw == null) return 0;

  dlWinUndo b = dlUndo.createUndo(dw, type, last_action);
  dw._undoStack.push(b);
  dw._redoStack = new Stack<dlWinUndo>();
  return 0;
}

public static int report_window(dlDiveWindow dw)
  throws dlException
{
  return window(dw, FORMATTING);
}

/**
 * With an empty undo stack, a window that has a creator closes its topmost ancestor and returns
 * the creator; otherwise null means nothing was undone.
 */
public static dlWindow undo(dlDiveWindow dw)
  throws dlException
{
  if (dw == null) return null;
  if (dw._undoStack.empty()) {
    dlWindow creator = dw.getCreator();
    if (creator != null) {
      dlDiveWindow parent = dw;
      while (parent.getParent() != null)
        parent = parent.getParent();
      parent.close(true);
      return creator;
    }
    return null;
  }
  dlWinUndo undo = dw._undoStack.pop();
  // The counterpart is captured before the entry is applied, so it holds the state being replaced;
  // for example, an ACTION entry (3) yields a REDO_ACTION (5) carrying a copy of the same action.
  dlWinUndo rb = createUndo(dw, counterpartType(undo.seq), undo.action);
  dlDiveWindow ret = applyUndo(dw, undo, rb, true);
  // applyUndo returns non-null only for REOPEN, where rb is handed to undoReopen instead of being
  // pushed here.
  if (ret == null) dw._redoStack.push(rb);
  return ret;
}

public static dlDiveWindow redo(dlDiveWindow dw)
  throws dlException
{
  if (dw == null) return null;
  if (dw._redoStack.empty()) return null;
  dlWinUndo undo = dw._redoStack.pop();
  // Redoing a REDO_ACTION (5) builds an ACTION (3) counterpart that clones the colset's current
  // backup columns, so a later undo can restore them.
  dlWinUndo rb = createUndo(dw, counterpartType(undo.seq), undo.action);
  dlDiveWindow ret = applyUndo(dw, undo, rb, false);
  if (ret == null) dw._undoStack.push(rb);
  return ret;
}

/**
 * Clears each entry along the next chain, recursing once per link, so a chain of n entries makes n
 * nested calls; only REDO_ACTION entries drop their action.
 */
public static void free(dlWinUndo b)
{
  if (b == null) return;

  if (b.seq == REDO_ACTION) b.action = null;
  b.params = null;  // params is a special_pars object.
  if (b.next == null) return;  // we are done.
  dlWinUndo next = b.next;
  b.next = null;
  free(next);
}

private static dlWinUndo createUndo(dlDiveWindow dw, int type, action last_action)
  throws dlException
{
  special_pars sp;
  colset cstmp = dw.getColset();
  dlWinUndo b = new dlWinUndo();
  b.seq = type;

  switch (type) {
    case FORMATTING:
    case REOPEN:
      try {
        sp = (special_pars) dw.getDp().clone();
      } catch (CloneNotSupportedException clone_exception) {
        System.out.println("Unable to clone special pars in backup.create()(1).");
        // The entry is still built on failure, only with null params.
        sp = null;
      }
      b.params = sp;
      break;
    case ACTION:
      // The backups are cloned so the entry keeps its own col objects; REOPEN_ACTION and
      // REDO_REOPEN_ACTION match no case and get only seq set.
      b.before = (col) cstmp.get_backup_vind_colp().clone();
      b.after  = (col) cstmp.get_backup_hind_colp().clone();
      try {
        b.action = last_action.copy(false);
      } catch (errobj_exception e) {
        throw new dlException(e);
      }
      break;
    case REDO_ACTION:
      try {
        b.action = last_action.copy(false);
      } catch (errobj_exception e) {
        throw new dlException(e);
      }
      break;
  }
  return b;
}

/**
 * Works like createUndo, except that an ACTION entry shares orig's before and after col objects
 * instead of cloning the colset's backups; orig is read only in that case.
 */
private static dlWinUndo createInverseUndo(dlDiveWindow dw, int type, action last_action, dlWinUndo orig)
  throws dlException
{
  special_pars sp;
  dlWinUndo b = new dlWinUndo();
  b.seq = type;

  switch (type) {
    case FORMATTING:
    case REOPEN:
      try {
        sp = (special_pars) dw.getDp().clone();
      } catch (CloneNotSupportedException clone_exception) {
        System.out.println("Unable to clone special pars in backup.create()(2).");
        sp = null;
      }
      b.params = sp;
      break;
    case ACTION:
      b.before = orig.before;
      b.after  = orig.after;
      try {
        b.action = last_action.copy(false);
      } catch (errobj_exception e) {
        throw new dlException(e);
      }
      break;
    case REDO_ACTION:
      try {
        b.action = last_action.copy(false);
      } catch (errobj_exception e) {
        throw new dlException(e);
      }
      break;
  }
  return b;
}

private static dlDiveWindow applyUndo(dlDiveWindow dw, dlWinUndo b, dlWinUndo rb, boolean undo)
  throws dlException
{
  int ret = 0;

  colset cs = dw.getColset();

  switch (b.seq) {
    case REOPEN:
      // Close this window and reopen it, carrying over its undo and redo stacks.
      Stack<dlWinUndo> old_undo = dw._undoStack;
      Stack<dlWinUndo> old_redo = dw._redoStack;
      dlDiveWindow parent = dw.getParent();
      dbset child_set;
      // The reopened window's set comes from the parent's aux_set when there is a parent, and from
      // this window's own colset otherwise; parent, set, application and dive are all read before
      // close(true).
      if (dw.getParent() != null)
        child_set = dw.getParent().getColset().aux_set();
      else
        child_set = dw.getColset().setp();
      dlApplication dlapp = dw.getApplication();
      dlDive dive = dw.getDive();
      dw.close(true);
      b.params.cs_paramp.setp = child_set;
      // The old stacks, the entry and its counterpart all go to undoReopen, whose result becomes
      // the return value of undo or redo.
      return dlapp.undoReopen(parent, dive, b.params, old_undo, old_redo, b, rb, undo);
    case FORMATTING:
      System.out.println("Need to fix backup.process() for split windows.");
      break;
    case ACTION:
      // Each saved column set is restored only when present, and a non-zero status from the colset
      // is raised as a dlException.
      if (b.before != null) {
        ret = cs.set_vind_col(b.before);
        if (ret != 0) throw new dlException(new errobj_exception(ret));
      }
      if (b.after != null) {
        ret = cs.set_hind_col(b.after);
        if (ret != 0) throw new dlException(new errobj_exception(ret));
      }
      cs.get_alist().remove_action(b.action);
      break;
    case REDO_ACTION:
      try {
        // A fresh copy is processed, so the action kept in the entry is not the object handed to
        // process_action.
        cs.process_action(b.action.copy(false));
      } catch (errobj_exception e) {
        throw new dlException(e);
      }
      break;
  }
  return null;
}

/**
 * Maps an entry type to the type recorded for its reversal; FORMATTING and REOPEN map to
 * themselves, so undoing one records a snapshot of the same kind.
 */
private static int counterpartType(int type)
{
  switch (type) {
    case ACTION: return REDO_ACTION;
    case REDO_ACTION: return ACTION;
    case REOPEN_ACTION: return REDO_REOPEN_ACTION;
    case REDO_REOPEN_ACTION: return REDO_ACTION;
    default: return type;
  }
}

}
