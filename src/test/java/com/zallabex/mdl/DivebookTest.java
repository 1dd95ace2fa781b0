/*
 * Opens a divebook from a Loopback server, edits it through its buffer, and sets the buffer back.
 * Procedure 8291 version 2 answers with a book of one area, Sales, holding one marker topic,
 * Summary, plus a header object. Procedure 8298 version 1 answers with an empty list. Two links
 * are added to area 0, one with no path. After the set, the book's topics hold only Summary and
 * the link that has a path.
 */
package com.zallabex.mdl;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.libclient.Loopback;
import com.zallabex.libclient.bluebook;
import com.zallabex.libclient.bluebook_accessor_v1;
import com.zallabex.libclient.divebook_area;
import com.zallabex.libclient.divebook_topic;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.libutil.dienv;
import com.zallabex.om.obj;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A divebook opened from a server end of didp over a loopback socket pair, and its edited menu set back on it. */
class DivebookTest {

    private final Loopback loopback = new Loopback();

    @AfterEach
    void close() throws Exception {
        loopback.close();
    }

    @Test
    void aLinkAddedWithoutAPathIsLeftOutOfTheTopics() throws Exception {
        rpc_handler open = (owner, number, version, p) -> { // one area, Sales, with one topic, Summary
            divebook_topic summary = new divebook_topic();
            summary.name = "Summary";
            summary.type = divebook.DI_MARKER;
            divebook_area area = new divebook_area();
            area.name = "Sales";
            area.topics = new divebook_topic[] { summary };
            bluebook book = new bluebook();
            bluebook_accessor_v1.set_areas(book, new divebook_area[] { area });
            rpc_arglist r = new rpc_arglist();
            r.addArgument(rpc_arg.wrap_divebook("divebook", book));
            r.addArgument(rpc_arg.wrap_obj("header object", new obj()));
            return r;
        };
        dienv env = loopback.answer(8291, 2, open)
                .answer(8298, 1, (owner, number, version, p) -> new rpc_arglist()).connect();
        divebook book = new divebook(env, "/sales.dbk", false);

        divebook_buffer buffer = book.get_divebook_buffer();
        buffer.add_link(0, "Notes", null);
        buffer.add_link(0, "Regions", "/regions.dbk");
        // The existing marker keeps its type in the buffer.
        assertEquals(divebook.DI_MARKER, buffer.get_object_type(0, 0));
        // Index 1 is "Notes", the link with no path, whose type reads as -1.
        assertEquals(-1, buffer.get_object_type(0, 1));
        assertEquals(0, book.set_divebook_buffer(buffer));

        // Notes is left out, so Regions moves up to index 1 and reads as a link.
        assertArrayEquals(new String[] { "Summary", "Regions" }, book.topics(0));
        assertEquals(divebook.DI_LINK, book.get_object_type(0, 1));
    }
}
