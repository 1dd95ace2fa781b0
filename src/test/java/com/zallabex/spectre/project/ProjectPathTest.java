/*
 * Checks that joining a relative path onto a root that carries a bracketed context-path list
 * appends the segments after the root's trailing slash.
 */
package com.zallabex.spectre.project;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ProjectPathTest {

    @Test
    void rootWithContextPathsJoinsARelativePath() {
        ProjectPath joined = new ProjectPath("/:[\"/ctx\"]/").join("a/b");

        assertEquals(new ProjectPath("/:[\"/ctx\"]/a/b"), joined);
    }
}
