/*
 * Builds an in-memory, ordered list of sticker entries for one chosen set and hands them out by
 * position. The constructor keeps the Context and then, depending on the SetType it receives,
 * calls one of two private fill methods. Each fill method calls createSticker once per asset and
 * appends the result to the shared stickers list. createSticker gives every entry the same
 * context, an identifier, equal image and thumb paths under common_sticker, a fresh
 * BitmapFactory.Options with inSampleSize 2, and the ASSERT asset type for both icon and image.
 * After construction this class does not change the list again, so getCount and getSticker just
 * read it, and valid positions run from 0 to getCount() minus 1.
 */
package cyretix.paradva.typo.sticklib;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a fixed list of stickers that is chosen once, at construction time. The list order is the
 * order of the add calls in the fill methods, so each position passed to getSticker maps to one
 * hard-coded asset. Reordering, inserting or removing an add call shifts every later position by
 * one. Apart from the context, the class keeps no other state. Nothing here clears or refills the
 * list, so a different SetType choice needs a new StickerPack.
 */
public class StickerPack {
    /**
     * Backing list for all positions, filled only from the constructor through the fill methods.
     * It is package-private, so other classes in cyretix.paradva.typo.sticklib can reach it
     * directly, and anything they add or remove changes what getCount and getSticker report. It is
     * declared as List<StickerEntry> while getSticker returns Sticker, which compiles only because
     * a StickerEntry can be assigned to Sticker.
     */
    List<StickerEntry> stickers = new ArrayList<>();
    /**
     * Context handed to createSticker for each entry, so every sticker built by this pack receives
     * this same reference. It is set once in the constructor and never reassigned afterwards.
     */
    private Context context;

    /**
     * Chooses which fill method runs from settype. Only All, Emoji_one and Emoji_Heart are
     * handled. For Emoji_X, CUTE, Emoji_three, Emoji_TAG and Comics no block runs, the pack stays
     * empty and getCount() returns 0. A null settype makes every == test false without throwing
     * and gives the same empty pack. The fill methods call the protected createSticker, so an
     * override in a subclass is invoked from here, before that subclass's own field initializers
     * have run.
     */
    public StickerPack(Context context,SetType settype) {
        // Must come before the fill calls. They pass this field to createSticker, so moving this
        // assignment below them would give every sticker a null context.
        this.context = context;
        // All and Emoji_one lead to the same call, so both produce the same 65 entries. All does
        // not add the entries from addExtraEmojis.
        if (settype == SetType.All) {
            addTwemojiFaces();
        }
        // The checks are separate ifs, not else-if, but settype equals at most one constant, so
        // only one block runs and no entry is added twice. If two blocks ever tested the same
        // constant, both fill calls would run and the same identifiers would appear twice in the
        // list.
        if (settype == SetType.Emoji_one) {
            addTwemojiFaces();
        }
        // Emoji_Heart is the only value that reaches addExtraEmojis, which gives 171 entries.
        if (settype == SetType.Emoji_Heart) {
            addExtraEmojis();
        }
    }
    /**
     * Returns the current size of the list: 65 after SetType.All or Emoji_one, 171 after
     * Emoji_Heart, and 0 for any other value or null. Use it as the exclusive upper bound for
     * positions passed to getSticker.
     */
    public int getCount(){
        return stickers.size();
    }
    /**
     * Returns the entry at position in add order and does no bounds check of its own. A position
     * below 0, or at or above getCount(), makes ArrayList.get throw IndexOutOfBoundsException, so
     * every call throws on an empty pack. For example, with Emoji_one, position 0 gives the entry
     * with identifier emoji_three_1 and position 64 gives emoji_three_66.
     */
    public Sticker getSticker(int position){
        // Returns the stored object itself, typed as Sticker. Changing that object through the
        // StickerEntry setters changes the entry this pack holds at that position.
        return stickers.get(position);
    }

    /**
     * Builds one sticker whose image path is imagePath and whose thumb path is thumbPath. Every
     * caller in this class passes the same string for both. A new Options object is made for each
     * sticker, so changing one sticker's options does not affect the others.
     */
    protected StickerEntry createSticker(Context context, String id, String imagePath, String thumbPath) {
        // Each call creates a new StickerEntry, so two calls with the same arguments still yield
        // two distinct objects. Nothing here checks that id is unique.
        StickerEntry sticker = new StickerEntry();
        // Stores the context argument, not the field. Callers in this class always pass the field,
        // so both are the same reference.
        sticker.setContext(context);
        // The identifier is stored as given. Here it is always emoji_three followed by an unpadded
        // number, while the extra asset file names pad that number to three digits, so
        // emoji_three_68 pairs with emoji_068.png.
        sticker.setIdentifier(id);
        // A relative path under common_sticker. This method does not check that the asset exists,
        // so it accepts a wrong path without complaint.
        sticker.setImagePath(imagePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // When these options are used with BitmapFactory decoding, the image is subsampled by 2 in
        // each dimension: a 200 by 200 source decodes to 100 by 100, a quarter of the pixels.
        // Changing this one value changes the decoded size of every sticker from this pack.
        options.inSampleSize = 2;
        // The options object is handed over by reference. Whatever reads it later sees
        // inSampleSize 2, unless something changes it in between.
        sticker.setOptions(options);
        // Icon type and image type are both set to AssetType.ASSERT, so every sticker from this
        // pack carries that constant for both.
        sticker.setIconType(Sticker.AssetType.ASSERT);
        // thumbPath is stored separately from imagePath, so a caller can point the thumb at a
        // different file without changing this method.
        sticker.setThumbPath(thumbPath);
        sticker.setImageType(Sticker.AssetType.ASSERT);
        // Returns the entry without adding it to the list. Each caller makes the stickers.add call
        // itself, and the order of those calls sets each entry's position.
        return sticker;
    }

    /**
     * Appends 171 entries in ascending number, from emoji_068.png to emoji_357.png in
     * common_sticker/extra. The numbers have gaps, so neither an identifier nor a file name can be
     * computed from a position; an entry's position is the count of add calls above it. It is
     * called only for Emoji_Heart, on a list that is still empty, so its first entry lands at
     * index 0.
     */
    private void addExtraEmojis() {
        // Index 0 in an Emoji_Heart pack. Identifiers here start at 68, above the highest face
        // identifier, emoji_three_66, so the two fill methods never share an identifier.
        stickers.add(createSticker(context,"emoji_three_68","common_sticker/extra/emoji_068.png","common_sticker/extra/emoji_068.png"));
        stickers.add(createSticker(context,"emoji_three_69","common_sticker/extra/emoji_069.png","common_sticker/extra/emoji_069.png"));
        stickers.add(createSticker(context,"emoji_three_70","common_sticker/extra/emoji_070.png","common_sticker/extra/emoji_070.png"));
        stickers.add(createSticker(context,"emoji_three_71","common_sticker/extra/emoji_071.png","common_sticker/extra/emoji_071.png"));
        stickers.add(createSticker(context,"emoji_three_72","common_sticker/extra/emoji_072.png","common_sticker/extra/emoji_072.png"));
        stickers.add(createSticker(context,"emoji_three_73","common_sticker/extra/emoji_073.png","common_sticker/extra/emoji_073.png"));
        stickers.add(createSticker(context,"emoji_three_74","common_sticker/extra/emoji_074.png","common_sticker/extra/emoji_074.png"));
        stickers.add(createSticker(context,"emoji_three_75","common_sticker/extra/emoji_075.png","common_sticker/extra/emoji_075.png"));
        stickers.add(createSticker(context,"emoji_three_76","common_sticker/extra/emoji_076.png","common_sticker/extra/emoji_076.png"));
        stickers.add(createSticker(context,"emoji_three_77","common_sticker/extra/emoji_077.png","common_sticker/extra/emoji_077.png"));
        // The numbering jumps from 77 to 87 here, so emoji_three_87 sits at index 10, directly
        // after emoji_three_77 at index 9.
        stickers.add(createSticker(context,"emoji_three_87","common_sticker/extra/emoji_087.png","common_sticker/extra/emoji_087.png"));
        stickers.add(createSticker(context,"emoji_three_88","common_sticker/extra/emoji_088.png","common_sticker/extra/emoji_088.png"));
        stickers.add(createSticker(context,"emoji_three_89","common_sticker/extra/emoji_089.png","common_sticker/extra/emoji_089.png"));
        stickers.add(createSticker(context,"emoji_three_92","common_sticker/extra/emoji_092.png","common_sticker/extra/emoji_092.png"));
        stickers.add(createSticker(context,"emoji_three_93","common_sticker/extra/emoji_093.png","common_sticker/extra/emoji_093.png"));
        stickers.add(createSticker(context,"emoji_three_94","common_sticker/extra/emoji_094.png","common_sticker/extra/emoji_094.png"));
        stickers.add(createSticker(context,"emoji_three_96","common_sticker/extra/emoji_096.png","common_sticker/extra/emoji_096.png"));
        stickers.add(createSticker(context,"emoji_three_97","common_sticker/extra/emoji_097.png","common_sticker/extra/emoji_097.png"));
        stickers.add(createSticker(context,"emoji_three_98","common_sticker/extra/emoji_098.png","common_sticker/extra/emoji_098.png"));
        stickers.add(createSticker(context,"emoji_three_99","common_sticker/extra/emoji_099.png","common_sticker/extra/emoji_099.png"));

        // Index 20. From here on the numbers already have three digits, so the file names gain no
        // leading zero.
        stickers.add(createSticker(context,"emoji_three_100","common_sticker/extra/emoji_100.png","common_sticker/extra/emoji_100.png"));
        stickers.add(createSticker(context,"emoji_three_101","common_sticker/extra/emoji_101.png","common_sticker/extra/emoji_101.png"));
        stickers.add(createSticker(context,"emoji_three_102","common_sticker/extra/emoji_102.png","common_sticker/extra/emoji_102.png"));
        stickers.add(createSticker(context,"emoji_three_103","common_sticker/extra/emoji_103.png","common_sticker/extra/emoji_103.png"));
        stickers.add(createSticker(context,"emoji_three_104","common_sticker/extra/emoji_104.png","common_sticker/extra/emoji_104.png"));
        stickers.add(createSticker(context,"emoji_three_105","common_sticker/extra/emoji_105.png","common_sticker/extra/emoji_105.png"));
        stickers.add(createSticker(context,"emoji_three_106","common_sticker/extra/emoji_106.png","common_sticker/extra/emoji_106.png"));
        stickers.add(createSticker(context,"emoji_three_107","common_sticker/extra/emoji_107.png","common_sticker/extra/emoji_107.png"));
        stickers.add(createSticker(context,"emoji_three_108","common_sticker/extra/emoji_108.png","common_sticker/extra/emoji_108.png"));
        stickers.add(createSticker(context,"emoji_three_109","common_sticker/extra/emoji_109.png","common_sticker/extra/emoji_109.png"));

        // Index 30. Numbers 110 through 119 have no gaps, so indices 30 to 39 map to them in
        // order.
        stickers.add(createSticker(context,"emoji_three_110","common_sticker/extra/emoji_110.png","common_sticker/extra/emoji_110.png"));
        stickers.add(createSticker(context,"emoji_three_111","common_sticker/extra/emoji_111.png","common_sticker/extra/emoji_111.png"));
        stickers.add(createSticker(context,"emoji_three_112","common_sticker/extra/emoji_112.png","common_sticker/extra/emoji_112.png"));
        stickers.add(createSticker(context,"emoji_three_113","common_sticker/extra/emoji_113.png","common_sticker/extra/emoji_113.png"));
        stickers.add(createSticker(context,"emoji_three_114","common_sticker/extra/emoji_114.png","common_sticker/extra/emoji_114.png"));
        stickers.add(createSticker(context,"emoji_three_115","common_sticker/extra/emoji_115.png","common_sticker/extra/emoji_115.png"));
        stickers.add(createSticker(context,"emoji_three_116","common_sticker/extra/emoji_116.png","common_sticker/extra/emoji_116.png"));
        stickers.add(createSticker(context,"emoji_three_117","common_sticker/extra/emoji_117.png","common_sticker/extra/emoji_117.png"));
        stickers.add(createSticker(context,"emoji_three_118","common_sticker/extra/emoji_118.png","common_sticker/extra/emoji_118.png"));
        stickers.add(createSticker(context,"emoji_three_119","common_sticker/extra/emoji_119.png","common_sticker/extra/emoji_119.png"));

        // Index 40. Numbers 120 to 127 follow at indices 40 to 47.
        stickers.add(createSticker(context,"emoji_three_120","common_sticker/extra/emoji_120.png","common_sticker/extra/emoji_120.png"));
        stickers.add(createSticker(context,"emoji_three_121","common_sticker/extra/emoji_121.png","common_sticker/extra/emoji_121.png"));
        stickers.add(createSticker(context,"emoji_three_122","common_sticker/extra/emoji_122.png","common_sticker/extra/emoji_122.png"));
        stickers.add(createSticker(context,"emoji_three_123","common_sticker/extra/emoji_123.png","common_sticker/extra/emoji_123.png"));
        stickers.add(createSticker(context,"emoji_three_124","common_sticker/extra/emoji_124.png","common_sticker/extra/emoji_124.png"));
        stickers.add(createSticker(context,"emoji_three_125","common_sticker/extra/emoji_125.png","common_sticker/extra/emoji_125.png"));
        stickers.add(createSticker(context,"emoji_three_126","common_sticker/extra/emoji_126.png","common_sticker/extra/emoji_126.png"));
        stickers.add(createSticker(context,"emoji_three_127","common_sticker/extra/emoji_127.png","common_sticker/extra/emoji_127.png"));
        // The numbering jumps from 127 to 155, so emoji_three_155 is at index 48.
        stickers.add(createSticker(context,"emoji_three_155","common_sticker/extra/emoji_155.png","common_sticker/extra/emoji_155.png"));
        stickers.add(createSticker(context,"emoji_three_156","common_sticker/extra/emoji_156.png","common_sticker/extra/emoji_156.png"));

        // Index 50. Numbers 160, 161 and 164 are skipped in this block.
        stickers.add(createSticker(context,"emoji_three_157","common_sticker/extra/emoji_157.png","common_sticker/extra/emoji_157.png"));
        stickers.add(createSticker(context,"emoji_three_158","common_sticker/extra/emoji_158.png","common_sticker/extra/emoji_158.png"));
        stickers.add(createSticker(context,"emoji_three_159","common_sticker/extra/emoji_159.png","common_sticker/extra/emoji_159.png"));
        stickers.add(createSticker(context,"emoji_three_162","common_sticker/extra/emoji_162.png","common_sticker/extra/emoji_162.png"));
        stickers.add(createSticker(context,"emoji_three_163","common_sticker/extra/emoji_163.png","common_sticker/extra/emoji_163.png"));
        stickers.add(createSticker(context,"emoji_three_165","common_sticker/extra/emoji_165.png","common_sticker/extra/emoji_165.png"));
        stickers.add(createSticker(context,"emoji_three_166","common_sticker/extra/emoji_166.png","common_sticker/extra/emoji_166.png"));
        stickers.add(createSticker(context,"emoji_three_167","common_sticker/extra/emoji_167.png","common_sticker/extra/emoji_167.png"));
        stickers.add(createSticker(context,"emoji_three_168","common_sticker/extra/emoji_168.png","common_sticker/extra/emoji_168.png"));
        stickers.add(createSticker(context,"emoji_three_169","common_sticker/extra/emoji_169.png","common_sticker/extra/emoji_169.png"));

        // Index 60, emoji_three_174. Number 183 is skipped a few entries below.
        stickers.add(createSticker(context,"emoji_three_174","common_sticker/extra/emoji_174.png","common_sticker/extra/emoji_174.png"));
        stickers.add(createSticker(context,"emoji_three_175","common_sticker/extra/emoji_175.png","common_sticker/extra/emoji_175.png"));
        stickers.add(createSticker(context,"emoji_three_176","common_sticker/extra/emoji_176.png","common_sticker/extra/emoji_176.png"));
        stickers.add(createSticker(context,"emoji_three_177","common_sticker/extra/emoji_177.png","common_sticker/extra/emoji_177.png"));
        stickers.add(createSticker(context,"emoji_three_178","common_sticker/extra/emoji_178.png","common_sticker/extra/emoji_178.png"));
        stickers.add(createSticker(context,"emoji_three_179","common_sticker/extra/emoji_179.png","common_sticker/extra/emoji_179.png"));
        stickers.add(createSticker(context,"emoji_three_180","common_sticker/extra/emoji_180.png","common_sticker/extra/emoji_180.png"));
        stickers.add(createSticker(context,"emoji_three_181","common_sticker/extra/emoji_181.png","common_sticker/extra/emoji_181.png"));
        stickers.add(createSticker(context,"emoji_three_182","common_sticker/extra/emoji_182.png","common_sticker/extra/emoji_182.png"));
        stickers.add(createSticker(context,"emoji_three_184","common_sticker/extra/emoji_184.png","common_sticker/extra/emoji_184.png"));

        // This block has twelve entries, index 70 through 81, ending at emoji_three_199.
        stickers.add(createSticker(context,"emoji_three_185","common_sticker/extra/emoji_185.png","common_sticker/extra/emoji_185.png"));
        stickers.add(createSticker(context,"emoji_three_186","common_sticker/extra/emoji_186.png","common_sticker/extra/emoji_186.png"));
        stickers.add(createSticker(context,"emoji_three_187","common_sticker/extra/emoji_187.png","common_sticker/extra/emoji_187.png"));
        stickers.add(createSticker(context,"emoji_three_188","common_sticker/extra/emoji_188.png","common_sticker/extra/emoji_188.png"));
        stickers.add(createSticker(context,"emoji_three_189","common_sticker/extra/emoji_189.png","common_sticker/extra/emoji_189.png"));
        stickers.add(createSticker(context,"emoji_three_190","common_sticker/extra/emoji_190.png","common_sticker/extra/emoji_190.png"));
        stickers.add(createSticker(context,"emoji_three_191","common_sticker/extra/emoji_191.png","common_sticker/extra/emoji_191.png"));
        stickers.add(createSticker(context,"emoji_three_192","common_sticker/extra/emoji_192.png","common_sticker/extra/emoji_192.png"));
        stickers.add(createSticker(context,"emoji_three_193","common_sticker/extra/emoji_193.png","common_sticker/extra/emoji_193.png"));
        stickers.add(createSticker(context,"emoji_three_194","common_sticker/extra/emoji_194.png","common_sticker/extra/emoji_194.png"));
        stickers.add(createSticker(context,"emoji_three_196","common_sticker/extra/emoji_196.png","common_sticker/extra/emoji_196.png"));
        stickers.add(createSticker(context,"emoji_three_199","common_sticker/extra/emoji_199.png","common_sticker/extra/emoji_199.png"));

        // Index 82, emoji_three_200.
        stickers.add(createSticker(context,"emoji_three_200","common_sticker/extra/emoji_200.png","common_sticker/extra/emoji_200.png"));
        stickers.add(createSticker(context,"emoji_three_201","common_sticker/extra/emoji_201.png","common_sticker/extra/emoji_201.png"));
        stickers.add(createSticker(context,"emoji_three_202","common_sticker/extra/emoji_202.png","common_sticker/extra/emoji_202.png"));
        stickers.add(createSticker(context,"emoji_three_203","common_sticker/extra/emoji_203.png","common_sticker/extra/emoji_203.png"));
        stickers.add(createSticker(context,"emoji_three_204","common_sticker/extra/emoji_204.png","common_sticker/extra/emoji_204.png"));
        stickers.add(createSticker(context,"emoji_three_205","common_sticker/extra/emoji_205.png","common_sticker/extra/emoji_205.png"));
        stickers.add(createSticker(context,"emoji_three_206","common_sticker/extra/emoji_206.png","common_sticker/extra/emoji_206.png"));
        stickers.add(createSticker(context,"emoji_three_210","common_sticker/extra/emoji_210.png","common_sticker/extra/emoji_210.png"));
        stickers.add(createSticker(context,"emoji_three_212","common_sticker/extra/emoji_212.png","common_sticker/extra/emoji_212.png"));
        stickers.add(createSticker(context,"emoji_three_216","common_sticker/extra/emoji_216.png","common_sticker/extra/emoji_216.png"));

        // Index 92. This block has nine entries, so the next block starts at index 101.
        stickers.add(createSticker(context,"emoji_three_227","common_sticker/extra/emoji_227.png","common_sticker/extra/emoji_227.png"));
        stickers.add(createSticker(context,"emoji_three_235","common_sticker/extra/emoji_235.png","common_sticker/extra/emoji_235.png"));
        stickers.add(createSticker(context,"emoji_three_237","common_sticker/extra/emoji_237.png","common_sticker/extra/emoji_237.png"));
        stickers.add(createSticker(context,"emoji_three_238","common_sticker/extra/emoji_238.png","common_sticker/extra/emoji_238.png"));
        stickers.add(createSticker(context,"emoji_three_241","common_sticker/extra/emoji_241.png","common_sticker/extra/emoji_241.png"));
        stickers.add(createSticker(context,"emoji_three_242","common_sticker/extra/emoji_242.png","common_sticker/extra/emoji_242.png"));
        stickers.add(createSticker(context,"emoji_three_243","common_sticker/extra/emoji_243.png","common_sticker/extra/emoji_243.png"));
        stickers.add(createSticker(context,"emoji_three_245","common_sticker/extra/emoji_245.png","common_sticker/extra/emoji_245.png"));
        stickers.add(createSticker(context,"emoji_three_247","common_sticker/extra/emoji_247.png","common_sticker/extra/emoji_247.png"));

        // Index 101, emoji_three_248. Numbers 249 and 257 are skipped.
        stickers.add(createSticker(context,"emoji_three_248","common_sticker/extra/emoji_248.png","common_sticker/extra/emoji_248.png"));
        stickers.add(createSticker(context,"emoji_three_250","common_sticker/extra/emoji_250.png","common_sticker/extra/emoji_250.png"));
        stickers.add(createSticker(context,"emoji_three_251","common_sticker/extra/emoji_251.png","common_sticker/extra/emoji_251.png"));
        stickers.add(createSticker(context,"emoji_three_252","common_sticker/extra/emoji_252.png","common_sticker/extra/emoji_252.png"));
        stickers.add(createSticker(context,"emoji_three_253","common_sticker/extra/emoji_253.png","common_sticker/extra/emoji_253.png"));
        stickers.add(createSticker(context,"emoji_three_254","common_sticker/extra/emoji_254.png","common_sticker/extra/emoji_254.png"));
        stickers.add(createSticker(context,"emoji_three_255","common_sticker/extra/emoji_255.png","common_sticker/extra/emoji_255.png"));
        stickers.add(createSticker(context,"emoji_three_256","common_sticker/extra/emoji_256.png","common_sticker/extra/emoji_256.png"));
        stickers.add(createSticker(context,"emoji_three_258","common_sticker/extra/emoji_258.png","common_sticker/extra/emoji_258.png"));
        stickers.add(createSticker(context,"emoji_three_259","common_sticker/extra/emoji_259.png","common_sticker/extra/emoji_259.png"));

        // Index 111. Numbers 261, 267, 268 and 271 are skipped.
        stickers.add(createSticker(context,"emoji_three_260","common_sticker/extra/emoji_260.png","common_sticker/extra/emoji_260.png"));
        stickers.add(createSticker(context,"emoji_three_262","common_sticker/extra/emoji_262.png","common_sticker/extra/emoji_262.png"));
        stickers.add(createSticker(context,"emoji_three_263","common_sticker/extra/emoji_263.png","common_sticker/extra/emoji_263.png"));
        stickers.add(createSticker(context,"emoji_three_264","common_sticker/extra/emoji_264.png","common_sticker/extra/emoji_264.png"));
        stickers.add(createSticker(context,"emoji_three_265","common_sticker/extra/emoji_265.png","common_sticker/extra/emoji_265.png"));
        stickers.add(createSticker(context,"emoji_three_266","common_sticker/extra/emoji_266.png","common_sticker/extra/emoji_266.png"));
        stickers.add(createSticker(context,"emoji_three_269","common_sticker/extra/emoji_269.png","common_sticker/extra/emoji_269.png"));
        stickers.add(createSticker(context,"emoji_three_270","common_sticker/extra/emoji_270.png","common_sticker/extra/emoji_270.png"));
        stickers.add(createSticker(context,"emoji_three_272","common_sticker/extra/emoji_272.png","common_sticker/extra/emoji_272.png"));
        stickers.add(createSticker(context,"emoji_three_273","common_sticker/extra/emoji_273.png","common_sticker/extra/emoji_273.png"));

        // Index 121. The three short blocks that follow begin at indices 124, 127 and 129.
        stickers.add(createSticker(context,"emoji_three_276","common_sticker/extra/emoji_276.png","common_sticker/extra/emoji_276.png"));
        stickers.add(createSticker(context,"emoji_three_278","common_sticker/extra/emoji_278.png","common_sticker/extra/emoji_278.png"));
        stickers.add(createSticker(context,"emoji_three_280","common_sticker/extra/emoji_280.png","common_sticker/extra/emoji_280.png"));

        stickers.add(createSticker(context,"emoji_three_284","common_sticker/extra/emoji_284.png","common_sticker/extra/emoji_284.png"));
        stickers.add(createSticker(context,"emoji_three_285","common_sticker/extra/emoji_285.png","common_sticker/extra/emoji_285.png"));
        stickers.add(createSticker(context,"emoji_three_286","common_sticker/extra/emoji_286.png","common_sticker/extra/emoji_286.png"));

        stickers.add(createSticker(context,"emoji_three_288","common_sticker/extra/emoji_288.png","common_sticker/extra/emoji_288.png"));
        stickers.add(createSticker(context,"emoji_three_297","common_sticker/extra/emoji_297.png","common_sticker/extra/emoji_297.png"));

        stickers.add(createSticker(context,"emoji_three_298","common_sticker/extra/emoji_298.png","common_sticker/extra/emoji_298.png"));
        stickers.add(createSticker(context,"emoji_three_299","common_sticker/extra/emoji_299.png","common_sticker/extra/emoji_299.png"));
        stickers.add(createSticker(context,"emoji_three_300","common_sticker/extra/emoji_300.png","common_sticker/extra/emoji_300.png"));
        stickers.add(createSticker(context,"emoji_three_305","common_sticker/extra/emoji_305.png","common_sticker/extra/emoji_305.png"));
        stickers.add(createSticker(context,"emoji_three_306","common_sticker/extra/emoji_306.png","common_sticker/extra/emoji_306.png"));

        // Index 134. Numbers 308 through 317 have no gaps, giving indices 134 to 143.
        stickers.add(createSticker(context,"emoji_three_308","common_sticker/extra/emoji_308.png","common_sticker/extra/emoji_308.png"));
        stickers.add(createSticker(context,"emoji_three_309","common_sticker/extra/emoji_309.png","common_sticker/extra/emoji_309.png"));
        stickers.add(createSticker(context,"emoji_three_310","common_sticker/extra/emoji_310.png","common_sticker/extra/emoji_310.png"));
        stickers.add(createSticker(context,"emoji_three_311","common_sticker/extra/emoji_311.png","common_sticker/extra/emoji_311.png"));
        stickers.add(createSticker(context,"emoji_three_312","common_sticker/extra/emoji_312.png","common_sticker/extra/emoji_312.png"));
        stickers.add(createSticker(context,"emoji_three_313","common_sticker/extra/emoji_313.png","common_sticker/extra/emoji_313.png"));
        stickers.add(createSticker(context,"emoji_three_314","common_sticker/extra/emoji_314.png","common_sticker/extra/emoji_314.png"));
        stickers.add(createSticker(context,"emoji_three_315","common_sticker/extra/emoji_315.png","common_sticker/extra/emoji_315.png"));
        stickers.add(createSticker(context,"emoji_three_316","common_sticker/extra/emoji_316.png","common_sticker/extra/emoji_316.png"));
        stickers.add(createSticker(context,"emoji_three_317","common_sticker/extra/emoji_317.png","common_sticker/extra/emoji_317.png"));

        // Index 144, emoji_three_319. Numbers 320 to 322 are skipped.
        stickers.add(createSticker(context,"emoji_three_319","common_sticker/extra/emoji_319.png","common_sticker/extra/emoji_319.png"));
        stickers.add(createSticker(context,"emoji_three_323","common_sticker/extra/emoji_323.png","common_sticker/extra/emoji_323.png"));
        stickers.add(createSticker(context,"emoji_three_324","common_sticker/extra/emoji_324.png","common_sticker/extra/emoji_324.png"));
        stickers.add(createSticker(context,"emoji_three_325","common_sticker/extra/emoji_325.png","common_sticker/extra/emoji_325.png"));
        stickers.add(createSticker(context,"emoji_three_326","common_sticker/extra/emoji_326.png","common_sticker/extra/emoji_326.png"));
        stickers.add(createSticker(context,"emoji_three_327","common_sticker/extra/emoji_327.png","common_sticker/extra/emoji_327.png"));
        stickers.add(createSticker(context,"emoji_three_328","common_sticker/extra/emoji_328.png","common_sticker/extra/emoji_328.png"));
        stickers.add(createSticker(context,"emoji_three_329","common_sticker/extra/emoji_329.png","common_sticker/extra/emoji_329.png"));
        stickers.add(createSticker(context,"emoji_three_330","common_sticker/extra/emoji_330.png","common_sticker/extra/emoji_330.png"));
        stickers.add(createSticker(context,"emoji_three_331","common_sticker/extra/emoji_331.png","common_sticker/extra/emoji_331.png"));

        // Index 154. Numbers 334, 336 and 340 are skipped.
        stickers.add(createSticker(context,"emoji_three_332","common_sticker/extra/emoji_332.png","common_sticker/extra/emoji_332.png"));
        stickers.add(createSticker(context,"emoji_three_333","common_sticker/extra/emoji_333.png","common_sticker/extra/emoji_333.png"));
        stickers.add(createSticker(context,"emoji_three_335","common_sticker/extra/emoji_335.png","common_sticker/extra/emoji_335.png"));
        stickers.add(createSticker(context,"emoji_three_337","common_sticker/extra/emoji_337.png","common_sticker/extra/emoji_337.png"));
        stickers.add(createSticker(context,"emoji_three_338","common_sticker/extra/emoji_338.png","common_sticker/extra/emoji_338.png"));
        stickers.add(createSticker(context,"emoji_three_339","common_sticker/extra/emoji_339.png","common_sticker/extra/emoji_339.png"));
        stickers.add(createSticker(context,"emoji_three_341","common_sticker/extra/emoji_341.png","common_sticker/extra/emoji_341.png"));
        stickers.add(createSticker(context,"emoji_three_342","common_sticker/extra/emoji_342.png","common_sticker/extra/emoji_342.png"));


        // Index 162, emoji_three_346.
        stickers.add(createSticker(context,"emoji_three_346","common_sticker/extra/emoji_346.png","common_sticker/extra/emoji_346.png"));

        stickers.add(createSticker(context,"emoji_three_348","common_sticker/extra/emoji_348.png","common_sticker/extra/emoji_348.png"));
        stickers.add(createSticker(context,"emoji_three_349","common_sticker/extra/emoji_349.png","common_sticker/extra/emoji_349.png"));

        // Index 165, emoji_three_351.
        stickers.add(createSticker(context,"emoji_three_351","common_sticker/extra/emoji_351.png","common_sticker/extra/emoji_351.png"));
        stickers.add(createSticker(context,"emoji_three_352","common_sticker/extra/emoji_352.png","common_sticker/extra/emoji_352.png"));

        // Index 167. The final four numbers, 354 to 357, have no gaps.
        stickers.add(createSticker(context,"emoji_three_354","common_sticker/extra/emoji_354.png","common_sticker/extra/emoji_354.png"));
        stickers.add(createSticker(context,"emoji_three_355","common_sticker/extra/emoji_355.png","common_sticker/extra/emoji_355.png"));
        stickers.add(createSticker(context,"emoji_three_356","common_sticker/extra/emoji_356.png","common_sticker/extra/emoji_356.png"));
        // The last entry, at index 170, which is why getCount() is 171 for Emoji_Heart. An entry
        // appended after it would take index 171 and would not shift any earlier position.
        stickers.add(createSticker(context,"emoji_three_357","common_sticker/extra/emoji_357.png","common_sticker/extra/emoji_357.png"));

    }


    /**
     * Appends 65 entries from common_sticker/twemojiface, files t1.png through t66.png with t61
     * not listed, each identified as emoji_three with the same number. It is used for both All and
     * Emoji_one. File names here are t plus an unpadded number, unlike the zero-padded names in
     * addExtraEmojis.
     */
    private void addTwemojiFaces() {
        // Index 0 maps to emoji_three_1. Up to t60, the identifier number is the index plus one.
        stickers.add(createSticker(context,"emoji_three_1","common_sticker/twemojiface/t1.png","common_sticker/twemojiface/t1.png"));
        stickers.add(createSticker(context,"emoji_three_2","common_sticker/twemojiface/t2.png","common_sticker/twemojiface/t2.png"));
        stickers.add(createSticker(context,"emoji_three_3","common_sticker/twemojiface/t3.png","common_sticker/twemojiface/t3.png"));
        stickers.add(createSticker(context,"emoji_three_4","common_sticker/twemojiface/t4.png","common_sticker/twemojiface/t4.png"));
        stickers.add(createSticker(context,"emoji_three_5","common_sticker/twemojiface/t5.png","common_sticker/twemojiface/t5.png"));
        stickers.add(createSticker(context,"emoji_three_6","common_sticker/twemojiface/t6.png","common_sticker/twemojiface/t6.png"));
        stickers.add(createSticker(context,"emoji_three_7","common_sticker/twemojiface/t7.png","common_sticker/twemojiface/t7.png"));
        stickers.add(createSticker(context,"emoji_three_8","common_sticker/twemojiface/t8.png","common_sticker/twemojiface/t8.png"));
        stickers.add(createSticker(context,"emoji_three_9","common_sticker/twemojiface/t9.png","common_sticker/twemojiface/t9.png"));
        // Index 9. The file name grows to two digits with no padding: t10.png.
        stickers.add(createSticker(context,"emoji_three_10","common_sticker/twemojiface/t10.png","common_sticker/twemojiface/t10.png"));
        stickers.add(createSticker(context,"emoji_three_11","common_sticker/twemojiface/t11.png","common_sticker/twemojiface/t11.png"));
        stickers.add(createSticker(context,"emoji_three_12","common_sticker/twemojiface/t12.png","common_sticker/twemojiface/t12.png"));
        stickers.add(createSticker(context,"emoji_three_13","common_sticker/twemojiface/t13.png","common_sticker/twemojiface/t13.png"));
        stickers.add(createSticker(context,"emoji_three_14","common_sticker/twemojiface/t14.png","common_sticker/twemojiface/t14.png"));
        stickers.add(createSticker(context,"emoji_three_15","common_sticker/twemojiface/t15.png","common_sticker/twemojiface/t15.png"));
        stickers.add(createSticker(context,"emoji_three_16","common_sticker/twemojiface/t16.png","common_sticker/twemojiface/t16.png"));
        stickers.add(createSticker(context,"emoji_three_17","common_sticker/twemojiface/t17.png","common_sticker/twemojiface/t17.png"));
        stickers.add(createSticker(context,"emoji_three_18","common_sticker/twemojiface/t18.png","common_sticker/twemojiface/t18.png"));
        stickers.add(createSticker(context,"emoji_three_19","common_sticker/twemojiface/t19.png","common_sticker/twemojiface/t19.png"));

        // Index 19, emoji_three_20.
        stickers.add(createSticker(context,"emoji_three_20","common_sticker/twemojiface/t20.png","common_sticker/twemojiface/t20.png"));
        stickers.add(createSticker(context,"emoji_three_21","common_sticker/twemojiface/t21.png","common_sticker/twemojiface/t21.png"));
        stickers.add(createSticker(context,"emoji_three_22","common_sticker/twemojiface/t22.png","common_sticker/twemojiface/t22.png"));
        stickers.add(createSticker(context,"emoji_three_23","common_sticker/twemojiface/t23.png","common_sticker/twemojiface/t23.png"));
        stickers.add(createSticker(context,"emoji_three_24","common_sticker/twemojiface/t24.png","common_sticker/twemojiface/t24.png"));
        stickers.add(createSticker(context,"emoji_three_25","common_sticker/twemojiface/t25.png","common_sticker/twemojiface/t25.png"));
        stickers.add(createSticker(context,"emoji_three_26","common_sticker/twemojiface/t26.png","common_sticker/twemojiface/t26.png"));
        stickers.add(createSticker(context,"emoji_three_27","common_sticker/twemojiface/t27.png","common_sticker/twemojiface/t27.png"));
        stickers.add(createSticker(context,"emoji_three_28","common_sticker/twemojiface/t28.png","common_sticker/twemojiface/t28.png"));
        stickers.add(createSticker(context,"emoji_three_29","common_sticker/twemojiface/t29.png","common_sticker/twemojiface/t29.png"));

        // Index 29, emoji_three_30. This block has eleven entries, up to t40 at index 39.
        stickers.add(createSticker(context,"emoji_three_30","common_sticker/twemojiface/t30.png","common_sticker/twemojiface/t30.png"));
        stickers.add(createSticker(context,"emoji_three_31","common_sticker/twemojiface/t31.png","common_sticker/twemojiface/t31.png"));
        stickers.add(createSticker(context,"emoji_three_32","common_sticker/twemojiface/t32.png","common_sticker/twemojiface/t32.png"));
        stickers.add(createSticker(context,"emoji_three_33","common_sticker/twemojiface/t33.png","common_sticker/twemojiface/t33.png"));
        stickers.add(createSticker(context,"emoji_three_34","common_sticker/twemojiface/t34.png","common_sticker/twemojiface/t34.png"));
        stickers.add(createSticker(context,"emoji_three_35","common_sticker/twemojiface/t35.png","common_sticker/twemojiface/t35.png"));
        stickers.add(createSticker(context,"emoji_three_36","common_sticker/twemojiface/t36.png","common_sticker/twemojiface/t36.png"));
        stickers.add(createSticker(context,"emoji_three_37","common_sticker/twemojiface/t37.png","common_sticker/twemojiface/t37.png"));
        stickers.add(createSticker(context,"emoji_three_38","common_sticker/twemojiface/t38.png","common_sticker/twemojiface/t38.png"));
        stickers.add(createSticker(context,"emoji_three_39","common_sticker/twemojiface/t39.png","common_sticker/twemojiface/t39.png"));
        stickers.add(createSticker(context,"emoji_three_40","common_sticker/twemojiface/t40.png","common_sticker/twemojiface/t40.png"));

        // Index 40, emoji_three_41.
        stickers.add(createSticker(context,"emoji_three_41","common_sticker/twemojiface/t41.png","common_sticker/twemojiface/t41.png"));
        stickers.add(createSticker(context,"emoji_three_42","common_sticker/twemojiface/t42.png","common_sticker/twemojiface/t42.png"));
        stickers.add(createSticker(context,"emoji_three_43","common_sticker/twemojiface/t43.png","common_sticker/twemojiface/t43.png"));
        stickers.add(createSticker(context,"emoji_three_44","common_sticker/twemojiface/t44.png","common_sticker/twemojiface/t44.png"));
        stickers.add(createSticker(context,"emoji_three_45","common_sticker/twemojiface/t45.png","common_sticker/twemojiface/t45.png"));
        stickers.add(createSticker(context,"emoji_three_46","common_sticker/twemojiface/t46.png","common_sticker/twemojiface/t46.png"));
        stickers.add(createSticker(context,"emoji_three_47","common_sticker/twemojiface/t47.png","common_sticker/twemojiface/t47.png"));
        stickers.add(createSticker(context,"emoji_three_48","common_sticker/twemojiface/t48.png","common_sticker/twemojiface/t48.png"));
        stickers.add(createSticker(context,"emoji_three_49","common_sticker/twemojiface/t49.png","common_sticker/twemojiface/t49.png"));
        stickers.add(createSticker(context,"emoji_three_50","common_sticker/twemojiface/t50.png","common_sticker/twemojiface/t50.png"));

        // Index 50, emoji_three_51.
        stickers.add(createSticker(context,"emoji_three_51","common_sticker/twemojiface/t51.png","common_sticker/twemojiface/t51.png"));
        stickers.add(createSticker(context,"emoji_three_52","common_sticker/twemojiface/t52.png","common_sticker/twemojiface/t52.png"));
        stickers.add(createSticker(context,"emoji_three_53","common_sticker/twemojiface/t53.png","common_sticker/twemojiface/t53.png"));
        stickers.add(createSticker(context,"emoji_three_54","common_sticker/twemojiface/t54.png","common_sticker/twemojiface/t54.png"));
        stickers.add(createSticker(context,"emoji_three_55","common_sticker/twemojiface/t55.png","common_sticker/twemojiface/t55.png"));
        stickers.add(createSticker(context,"emoji_three_56","common_sticker/twemojiface/t56.png","common_sticker/twemojiface/t56.png"));
        stickers.add(createSticker(context,"emoji_three_57","common_sticker/twemojiface/t57.png","common_sticker/twemojiface/t57.png"));
        stickers.add(createSticker(context,"emoji_three_58","common_sticker/twemojiface/t58.png","common_sticker/twemojiface/t58.png"));
        stickers.add(createSticker(context,"emoji_three_59","common_sticker/twemojiface/t59.png","common_sticker/twemojiface/t59.png"));
        stickers.add(createSticker(context,"emoji_three_60","common_sticker/twemojiface/t60.png","common_sticker/twemojiface/t60.png"));

        // t61 is not added, so from here the index is the number minus two: t62 is at index 60 and
        // t66 at index 64.
        stickers.add(createSticker(context,"emoji_three_62","common_sticker/twemojiface/t62.png","common_sticker/twemojiface/t62.png"));
        stickers.add(createSticker(context,"emoji_three_63","common_sticker/twemojiface/t63.png","common_sticker/twemojiface/t63.png"));
        stickers.add(createSticker(context,"emoji_three_64","common_sticker/twemojiface/t64.png","common_sticker/twemojiface/t64.png"));
        stickers.add(createSticker(context,"emoji_three_65","common_sticker/twemojiface/t65.png","common_sticker/twemojiface/t65.png"));
        // The last entry, at index 64, which gives getCount() of 65 for All and Emoji_one.
        stickers.add(createSticker(context,"emoji_three_66","common_sticker/twemojiface/t66.png","common_sticker/twemojiface/t66.png"));

    }


    /**
     * Set choices read by the constructor. Only All, Emoji_one and Emoji_Heart change what the
     * constructor builds; the other five constants are accepted and yield an empty pack.
     */
    public enum SetType {
        /**
         * Declaration order fixes ordinal() and the order of values(), from All at 0 through
         * Comics at 7. Reordering the constants changes those values for any code that relies on
         * them.
         */
        All, Emoji_one, Emoji_Heart, Emoji_X, CUTE, Emoji_three, Emoji_TAG, Comics
    }

}
