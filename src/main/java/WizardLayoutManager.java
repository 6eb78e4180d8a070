import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;
import java.util.Locale;

/**
 * Lays out a wizard page: an optional banner on top, the image on the left with the content to its
 * right, a separator, and a bottom row. In that row Home sits at the left, and Back, Next and
 * Cancel sit at the right.
 */
public class WizardLayoutManager implements LayoutManager, Serializable
{

 // Debug switch.
 private static final boolean DEBUG = false;

 // Component names, used as keys to the set of components managed by
 // this layout manager.
 public static final String HOME = "Home";
 public static final String BACK = "Back";
 public static final String NEXT = "Next";
 public static final String CANCEL = "Cancel";
 public static final String SEPARATOR = "Separator";
 public static final String IMAGE = "Image";
 public static final String CONTENT = "Content";
 public static final String BANNER = "Banner";

 // Layout components and spacing data.
 Component next;
 Component back;
 Component cancel;
 Component home;
 Component separator;
 Component image;
 Component content;
 Component banner;
 int rightGap;
 int leftGap;
 int topGap;
 int bottomGap;
 int buttonGap;
 int imageContentGap;
 int topSeparatorGap;
 int bottomSeparatorGap;
 int bannerSeparatorGap;
 int buttonWidthPad;
 int buttonHeightPad;
 int separatorHeight;

 // Indicates whether layout manager should calculate its size on every
 // call to "preferredLayoutSize", or use cached fixed size from first
 // call.
 boolean useFixedSize;

 // Fixed size. Once set on the first call to "preferredLayoutSize",
 // the layout manager always returns this value if "useFixedSize" is
 // true.
 static Dimension fixedSize = null;

 // Maximum and minimum width before fixed size calculated.
 static int maxWidth = 600;
 static int minWidth = 535;

 // Maximum height of image and content section before fixed size
 // calculated.
 static int maxHeight = 220;

 // Default font.
 static Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

 // Constructor.
 public WizardLayoutManager(boolean useFixedSize)
 {
  // Set "useFixed" size mode.
  this.useFixedSize = useFixedSize;

  // Initialize spacing values.
  rightGap = 20;
  leftGap = 15;
  topGap = 15;
  bottomGap = 10;
  buttonGap = 10;
  imageContentGap = 15;
  topSeparatorGap = 10;
  bottomSeparatorGap = 13;
  buttonWidthPad = 23;
  buttonHeightPad = 2;
  separatorHeight = 2;
  bannerSeparatorGap = 10;

  // On AIX with Java 1.2 or 1.3, use a larger font and a fixed
  // 700 x 500 size.
  if ((System.getProperty("os.name").indexOf("AIX") != -1) 
      && ( (System.getProperty("java.version").startsWith("1.3") ) || (System.getProperty("java.version").startsWith("1.2") )) 
                           
     ){
        if (Locale.getDefault().equals(Locale.JAPAN) ||
                   Locale.getDefault().equals(Locale.CHINA) ||
                   Locale.getDefault().equals(Locale.TAIWAN) ||
                   Locale.getDefault().equals(Locale.KOREA)){
                     DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 16);
        }else{
                     DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 14);
        }        
        fixedSize = new Dimension(700, 500);
  }
     
  // On AIX with an Asian locale, also use the fixed 700 x 500 size.
  if ((System.getProperty("os.name").indexOf("AIX") != -1)  &&
                   (Locale.getDefault().equals(Locale.JAPAN) ||
                   Locale.getDefault().equals(Locale.CHINA) ||
                   Locale.getDefault().equals(Locale.TAIWAN) ||
                   Locale.getDefault().equals(Locale.KOREA))) {
                fixedSize = new Dimension(700, 500);
  }
 }

 // For wizards with multiple pages, a fixed size must be reset
 // after the first page so that the general wizard can process
 // pages in a dynamic size mode.
 public void resetFixedSize()
 {
  fixedSize = null;
 }

 // Add components to layout manager.
 public void addLayoutComponent(String name, Component comp)
 {
  // Unrecognized names are ignored. Adding under an existing name replaces the stored reference
  // without removing the older component from the container.
  synchronized (comp.getTreeLock())
  {
   if (HOME.equals(name))
    home = comp;
   else if (BACK.equals(name))
    back = comp;
   else if (NEXT.equals(name))
    next = comp;
   else if (CANCEL.equals(name))
    cancel = comp;
   else if (SEPARATOR.equals(name))
    separator = comp;
   else if (IMAGE.equals(name))
    image = comp;
   else if (CONTENT.equals(name))
    content = comp;
   else if (BANNER.equals(name))
    banner = comp;
  }
 } 

 // Remove components from layout manager.
 public void removeLayoutComponent(Component comp)
 {
  synchronized (comp.getTreeLock())
  {
   // Only the first matching slot is cleared.
   if (home == comp)
    home = null;
   else if (back == comp)
    back = null;
   else if (next == comp)
    next = null;
   else if (cancel == comp)
    cancel = null;
   else if (separator == comp)
    separator = null;
   else if (image == comp)
    image = null;
   else if (content == comp)
    content = null;
   else if (banner == comp)
    banner = null;
  }
 } 

 // Calculate preferred layout size.
 public Dimension preferredLayoutSize(Container parent)
 {

  // Return fixed size if "useFixedSize" is true and fixed size
  // has been calculated before.
  if (useFixedSize && fixedSize != null)
   return fixedSize;

  synchronized (parent.getTreeLock())
  {

   // Variable storing final size.
   Dimension dim = new Dimension(0, 0);

   // Get button size.
   Dimension buttonSize = buttonSize();

   // Accumulate image size.
   if (image != null && image.isVisible())
   {
    // Width example with image 150, content 300 and a gap of 15: 465. Taking the max with the
    // buttons and banner, capping at 600 and then raising to 535 gives 535. Adding the left and
    // right gaps (35) gives 570, before insets.
    dim.width += image.getPreferredSize().width;
   } 

   // Accumulate content size.
   if (content != null && content.isVisible())
   {
    dim.width += content.getPreferredSize().width;
   } 

   // Accumulate image content gap.
   if (image != null && content != null && image.isVisible()
     && content.isVisible())
   {
    dim.width += imageContentGap;
   } 

   // Store banner size.
   Dimension bannerDim = new Dimension(0, 0);
   if (banner != null && banner.isVisible())
   {
    bannerDim.width = banner.getPreferredSize().width;
   } 

   // Calculate button row size.
   Dimension buttonRowDim = new Dimension(0, 0);
   if (home != null && home.isVisible())
   {
    buttonRowDim.width += buttonSize.width;
   } 
   if (back != null && back.isVisible())
   {
    buttonRowDim.width += buttonSize.width;
   }
   if (next != null && next.isVisible())
   {
    buttonRowDim.width += buttonSize.width;
   } 
   if (cancel != null && cancel.isVisible())
   {
    buttonRowDim.width += buttonSize.width;
   }
   // Accumulate button gap.
   if ((cancel != null && cancel.isVisible())
     && ((next != null && next.isVisible())
     || (back != null && back.isVisible())
     || (home != null && home.isVisible())))
   {
    buttonRowDim.width += buttonGap;
   } 

   if ((home != null && home.isVisible())
    && ((next != null && next.isVisible()) || (back != null && back.isVisible())))
   {
    buttonRowDim.width += buttonGap;
   } 

   // Set component width to be the maximum of the button row and
   // the banner width, capped at the maximum width.
   dim.width = Math.max(dim.width, buttonRowDim.width);
   dim.width = Math.max(dim.width, bannerDim.width);
   dim.width = Math.min(dim.width, maxWidth);

   // Set to minWidth if necessary.
   dim.width = Math.max(dim.width, minWidth);

   // Add button height and separator height.
   if ((home != null && home.isVisible()) || (back != null && back.isVisible())
     || (next != null && next.isVisible()) || (cancel != null && cancel.isVisible()))
   {
    dim.height += buttonSize.height + bottomSeparatorGap;
    if (separator != null && separator.isVisible())
    {
     dim.height += separatorHeight;
    }
   }// end if()
   else if (separator != null && separator.isVisible())
   {
    dim.height += separatorHeight;
   } 

   // Store content height.
   int contentHeight = 0;
   if (image != null && image.isVisible())
   {
    contentHeight = image.getPreferredSize().height;
   } 
   if (content != null && content.isVisible())
   {
    int height = content.getPreferredSize().height;
    // The content's height counts only when there is no visible image (image height below 1). When
    // an image is shown, its height alone sets the content area, and the content is not capped.
    if (contentHeight < 1)
    {
     contentHeight = Math.min(maxHeight, height);
    }// end if()
   } 

   // Accumulate top separator gap.
   if ((separator != null && separator.isVisible())
     && ((content != null && content.isVisible()) || (image != null && image.isVisible())))
   {
    contentHeight += topSeparatorGap;
   } 

   // Accumulate banner height and separator gap.
   if (banner != null && banner.isVisible())
   {
    contentHeight += banner.getPreferredSize().height + bannerSeparatorGap;
   } 

   // Increment final height.
   dim.height += contentHeight;

   // Increment final size to include gaps.
   dim.width += leftGap + rightGap;
   dim.height += topGap + bottomGap;

   // Increment final size to include parent's insets.
   Insets insets = parent.getInsets();
   dim.width += insets.left + insets.right;
   dim.height += insets.top + insets.bottom;

   // Increment final size to account for the fact that the parent
   // container could be a Dialog.
   if (parent instanceof Dialog)
   {
    // Adds 2 px in each direction when the container is a Dialog.
    dim.width += 2;
    dim.height += 2;
   }// end if()   

   // Cache size if "useFixedSize" mode in effect.
   if (useFixedSize && fixedSize == null)
    fixedSize = new Dimension(dim);

   // All done! Return final size.
   return dim;
  }
 } 

 // The minimum size is the preferred size.
 public Dimension minimumLayoutSize(Container parent)
 {
  // Minimum equals preferred, so in fixed-size mode the cached size is also the minimum.
  return preferredLayoutSize(parent);
 } 

 // Layout components.
 public void layoutContainer(Container parent)
 {
  synchronized (parent.getTreeLock())
  {
   // Calculate various values upfront.
   Dimension buttonSize = buttonSize();
   Insets insets = parent.getInsets();
   // Buttons are placed right to left from the bottom-right corner, inside the insets and gaps.
   int rightmost = parent.getSize().width - insets.right - rightGap;
   int bottommost = parent.getSize().height - insets.bottom - bottomGap;
   int nextLeft = rightmost - buttonSize.width;
   int nextTop = bottommost - buttonSize.height;

   // Add cancel button first.
   if (cancel != null && cancel.isVisible())
   {
    cancel.setBounds(nextLeft, nextTop, buttonSize.width, buttonSize.height);
    // Only Cancel is followed by a button gap. Next moves left by a button width alone, so Back
    // touches it.
    nextLeft -= buttonSize.width + buttonGap;
   } 

   // Add next button.
   if (next != null && next.isVisible())
   {
    next.setBounds(nextLeft, nextTop, buttonSize.width, buttonSize.height);
    nextLeft -= buttonSize.width;
   } 

   // Add back button.
   if (back != null && back.isVisible())
   {
    back.setBounds(nextLeft, nextTop, buttonSize.width, buttonSize.height);
   } 

   // Add the home button
   if (home != null && home.isVisible())
   {
    // Home is aligned to the left edge, independent of the right-hand group.
    home.setBounds(insets.left + leftGap,
      nextTop,
      buttonSize.width,
      buttonSize.height);
   } 

   // Add separator. Need separator value used at different positioning
   // points, so store value from bottom.
   int contentBottom = nextTop - bottomSeparatorGap;
   if (separator != null && separator.isVisible())
   {
    separator.setBounds(insets.left + leftGap,
      contentBottom - separatorHeight,
      parent.getSize().width - (insets.left + insets.right + leftGap + rightGap),
      separatorHeight);
    contentBottom -= separatorHeight + topSeparatorGap;
   } 

   // Add image and content.
   int left = insets.left + leftGap;
   int top = insets.top + topGap;
   int extraTop = 0;

   if (banner != null && banner.isVisible())
   {
    // A visible banner pushes the image and content down by its height plus bannerSeparatorGap.
    extraTop = banner.getPreferredSize().height + bannerSeparatorGap;
    banner.setBounds(insets.left + leftGap,
      insets.top + topGap,
      banner.getPreferredSize().width,
      banner.getPreferredSize().height);
   } 

   if (image != null && image.isVisible())
   {
    image.setBounds(left, top + extraTop,
      image.getPreferredSize().width, contentBottom - (top + extraTop));
    left += image.getPreferredSize().width + imageContentGap;
   } 

   if (content != null && content.isVisible())
   {
    // Content fills the remaining width to the right gap and the height down to contentBottom.
    content.setBounds(left, top + extraTop,
      parent.getSize().width - (insets.right + rightGap + left),
      contentBottom - (insets.top + topGap + extraTop));
   } 
  }
 } 

 // Return button size. Value is maximum of all available button sizes.
 Dimension buttonSize()
 {
  // Every visible button gets the same size: the largest preferred width and height, plus padding.
  // With no visible buttons this is just the padding, 23 x 2.
  Dimension dim = new Dimension(0, 0);
  Dimension tempDim;
  if (home != null && home.isVisible())
  {
   tempDim = home.getPreferredSize();
   dim.width = Math.max(tempDim.width, dim.width);
   dim.height = Math.max(tempDim.height, dim.height);
  } 
  if (back != null && back.isVisible())
  {
   tempDim = back.getPreferredSize();
   dim.width = Math.max(tempDim.width, dim.width);
   dim.height = Math.max(tempDim.height, dim.height);
  } 
  if (next != null && next.isVisible())
  {
   tempDim = next.getPreferredSize();
   dim.width = Math.max(tempDim.width, dim.width);
   dim.height = Math.max(tempDim.height, dim.height);
  } 
  if (cancel != null && cancel.isVisible())
  {
   tempDim = cancel.getPreferredSize();
   dim.width = Math.max(tempDim.width, dim.width);
   dim.height = Math.max(tempDim.height, dim.height);
  } 

  // Add padding to the preferred size.
  dim.width += buttonWidthPad;
  dim.height += buttonHeightPad;
  return dim;
 } 

 // Return top gap.
 public int getTopGap()
 {
  return topGap;
 } 

 // Set top gap.
 public void setTopGap(int topGap)
 {
  this.topGap = topGap;
 } 

 // Return right gap.
 public int getRightGap()
 {
  return rightGap;
 } 

 // Set right gap.
 public void setRightGap(int rightGap)
 {
  this.rightGap = rightGap;
 } 

 // Return bottom gap.
 public int getBottomGap()
 {
  return bottomGap;
 } 

 // Set bottom gap.
 public void setBottomGap(int bottomGap)
 {
  this.bottomGap = bottomGap;
 } 

 // Return left gap.
 public int getLeftGap()
 {
  return leftGap;
 } 

 // Set left gap.
 public void setLeftGap(int leftGap)
 {
  this.leftGap = leftGap;
 } 

 // Return button gap.
 public int getButtonGap()
 {
  return buttonGap;
 } 

 // Set button gap.
 public void setButtonGap(int buttonGap)
 {
  this.buttonGap = buttonGap;
 } 

 // Return image content gap.
 public int getImageContentGap()
 {
  return imageContentGap;
 } 

 // Set image content gap.
 public void setImageContentGap(int imageContentGap)
 {
  this.imageContentGap = imageContentGap;
 } 

 // Return top separator gap.
 public int getTopSeparatorGap()
 {
  return topSeparatorGap;
 } 

 // Set top separator gap.
 public void setTopSeparatorGap(int topSeparatorGap)
 {
  this.topSeparatorGap = topSeparatorGap;
 } 

 // Return bottom separator gap.
 public int getBottomSeparatorGap()
 {
  return bottomSeparatorGap;
 } 

 // Set bottom separator gap.
 public void setBottomSeparatorGap(int bottomSeparatorGap)
 {
  this.bottomSeparatorGap = bottomSeparatorGap;
 } 

 // Return button width padding.
 public int getButtonWidthPad()
 {
  return buttonWidthPad;
 } 

 // Set button width padding.
 public void setButtonWidthPad(int buttonWidthPad)
 {
  this.buttonWidthPad = buttonWidthPad;
 } 

 // Return button height padding.
 public int getButtonHeightPad()
 {
  return buttonHeightPad;
 } 

 // Set button height padding.
 public void setButtonHeightPad(int buttonHeightPad)
 {
  this.buttonHeightPad = buttonHeightPad;
 } 

 // Return separator height.
 public int getSeparatorHeight()
 {
  return separatorHeight;
 } 

 // Set separator height.
 public void setSeparatorHeight(int separatorHeight)
 {
  this.separatorHeight = separatorHeight;
 } 

 // Return banner separator gap.
 public int getBannerSeparatorGap()
 {
  return bannerSeparatorGap;
 } 

 // Set banner separator gap.
 public void setBannerSeparatorGap(int bannerSeparatorGap)
 {
  this.bannerSeparatorGap = bannerSeparatorGap;
 } 

}
