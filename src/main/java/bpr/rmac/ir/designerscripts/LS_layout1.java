/*
 * Positions named layout nodes from the initial window size: pnl_bk and pnlmenu1 are centered
 * horizontally, pnl_bk vertically, and pnlmenu's bottom edge is aligned with pnl_bk's bottom edge.
 */
package bpr.rmac.ir.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.LayoutBuilder;
import anywheresoftware.b4j.objects.LayoutValues;

import javafx.scene.Node;

public class LS_layout1 {

    public static void LS_general(BA ap, Node Parent, LayoutValues lv, LayoutBuilder.LayoutData ld, int initialWidth, int initialHeight,
            float scale) throws Exception {

        ld.get("pnl_bk").setLeft((int)(0.5*initialWidth-(ld.get("pnl_bk").getPrefWidth()/2)));
        ld.get("pnlmenu1").setLeft((int)(0.5*initialWidth-(ld.get("pnlmenu1").getPrefWidth()/2)));

        ld.get("pnl_bk").setTop((int)(0.5*initialHeight-(ld.get("pnl_bk").getPrefHeight()/2)));
        // Reads pnl_bk's top set on the line above, so that step must come first; e.g. top 100,
        // heights 400 and 50 give 450.
        ld.get("pnlmenu").setTop((int)(ld.get("pnl_bk").getTop()+ld.get("pnl_bk").getPrefHeight()-ld.get("pnlmenu").getPrefHeight()));

    }
}
