/*
 * Property tab for an SCDL diagram that lists the safety goals of the diagram's safety
 * architecture in one row. After the base panel is built, it looks up that architecture and
 * creates the editor on the architecture's safety goals feature rather than on the target itself.
 */
package scdl.ui;

import net.dalvavo.scdl.SCDLPackage;
import net.dalvavo.scdl.SafetyArchitecture;
import net.dalvavo.scdl.notation.SCDLDiagram;

public class SafetyGoalsTab extends PropertyTab implements ProjectViewTab {
  
  /**
   * Serial Version UID
   */
  private static final long serialVersionUID = -8566828363698100315L;
  
  public String getTabName() {
      return Messages.projectview_safety_goals_tab_name_label;
  }

  @Override
  protected void initPanel() {
      super.initPanel();
      
      // Without a content panel no row can be added.
      if (contentPanel == null) {
          return;
      }
      initGoalsTab();
      
  }

  private void initGoalsTab() {
      PropertyEditor goalList = createEditorFor(getSafetyArchitecture(), SCDLPackage.Literals.SAFETY_ARCHITECTURE__SAFETY_GOALS);
      addRow(contentPanel, layoutConstraints,
              Messages.projectview_safety_goals_tab_name_label,
              goalList.getComponent());
  }
  
  private SafetyArchitecture getSafetyArchitecture() {
      // The cast requires the target to be an SCDL diagram.
      SCDLDiagram scdlDiagram = (SCDLDiagram)getTarget();
      
      return DiagramArchitectureUtil.getSafetyArchitecture(scdlDiagram);
     
  }

}
