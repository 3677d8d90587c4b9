/*
 * A text input screen that centers a text field with confirm and cancel buttons over a framed
 * panel, and shows a live verdict from SJNickCommon.isValidNickname under the title. method_25426
 * creates the widgets. method_25393 recomputes the confirm button's field_22763 from the trimmed
 * text, and the Enter branch of method_25404 reads that flag. The confirm click, the cancel
 * button, Escape and method_25419 each end by passing parent to field_22787.method_1507. Enter
 * does so only when the text passes every check.
 */
package net.calmeren.sjnick.fabric.client.adapter.versions.v1_20_1.screen;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.calmeren.sjnick.common.SJNickCommon;

import org.lwjgl.glfw.GLFW;

/**
 * 텍스트 입력을 위한 화면
 */
public class TextInputScreen extends class_437 {
    /**
     * Assigned in method_25426, and dereferenced without a null check by method_25393,
     * method_25394 and the input handlers, so those assume method_25426 has already run.
     */
    private class_342 textField;
    private class_4185 confirmButton;
    private final class_437 parent;
    /**
     * Kept as a plain String as well as the component given to super, because method_25394 draws
     * this string at centerY - 60.
     */
    private final String title;
    /**
     * May be null; every call site checks for null before calling it.
     */
    private final TextInputCallback callback;

    public TextInputScreen(class_437 parent, String title, TextInputCallback callback) {
        super(class_2561.method_43470(title));
        this.parent = parent;
        this.title = title;
        this.callback = callback;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // The layout is relative to the screen center. The 300-wide field starts at centerX - 150
        // so it is centered: a width of 854 gives centerX 427 and a field spanning 277 to 577.
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // 텍스트 필드 생성
        this.textField = new class_342(this.field_22793, centerX - 150, centerY - 10, 300, 24, class_2561.method_43470(""));
        this.textField.method_1880(256);
        this.textField.method_1858(true);
        this.textField.method_1862(true);
        this.textField.method_1856(false);
        this.method_37063(textField);

        // 확인 버튼
        this.confirmButton = class_4185.method_46430(class_2561.method_43470("완료"), button -> {
            // The click handler checks only that the trimmed text is non-empty and the callback
            // non-null. It then returns to parent whether or not the callback ran, so clicking
            // with an empty field behaves like cancel.
            String inputText = textField.method_1882().trim();
            if (!inputText.isEmpty() && callback != null) {
                callback.onTextInput(inputText);
            }
            this.field_22787.method_1507(parent);
        }).method_46434(centerX - 75, centerY + 40, 70, 24).method_46431();
        this.method_37063(confirmButton);

        // 취소 버튼
        class_4185 cancelButton = class_4185.method_46430(class_2561.method_43470("취소"), button -> this.field_22787.method_1507(parent))
                .method_46434(centerX + 5, centerY + 40, 70, 24).method_46431();
        this.method_37063(cancelButton);

        // 포커스 설정
        this.method_48265(textField);
    }

    /**
     * The drawing order is background, then super, then title and status text, so the text is
     * drawn after the panel it sits on.
     */
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 모던한 그라데이션 배경
        renderModernBackground(guiGraphics);

        // 기본 렌더링 (위젯들)
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // 타이틀 렌더링
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        guiGraphics.method_25300(this.field_22793, this.title, centerX, centerY - 60, 0xFFFFFF);

        // 입력 상태 표시
        String currentText = textField.method_1882();
        if (!currentText.isEmpty()) {
            boolean isValid = SJNickCommon.isValidNickname(currentText);
            int textColor = isValid ? 0x55FF55 : 0xFF5555; // 녹색 또는 빨간색
            String statusText = isValid ? "✓ 사용 가능한 닉네임입니다" : "✗ 사용할 수 없는 닉네임입니다";
            guiGraphics.method_25300(this.field_22793, statusText, centerX, centerY - 35, textColor);
        }
    }

    /**
     * Builds the backdrop in three layers: a fill over the whole screen, then a fixed 380 by 180
     * centered panel, then its border. A 480 by 270 screen gives centerX 240 and centerY 135, so
     * the panel runs from (50, 45) to (430, 225). That encloses the title at centerY - 60 and the
     * buttons, which end at centerY + 64.
     */
    private void renderModernBackground(class_332 guiGraphics) {
        // 기본 반투명 배경
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);

        // 메인 패널
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int panelWidth = 380;
        int panelHeight = 180;
        int panelX = centerX - panelWidth / 2;
        int panelY = centerY - panelHeight / 2;

        // 패널에 그라데이션 배경
        renderGradientPanel(guiGraphics, panelX, panelY, panelWidth, panelHeight);

        // 경계선 글로우 효과
        renderGlowBorder(guiGraphics, panelX, panelY, panelWidth, panelHeight);
    }

    private void renderGradientPanel(class_332 guiGraphics, int x, int y, int width, int height) {
        // 상단에서 하단으로 그라데이션
        int topColor = 0xE0202020;    // 어두운 회색
        int bottomColor = 0xE0151515; // 더 어두운 회색

        // The two 2-pixel strips drawn next lie inside the panel bounds, over its first and last
        // two rows.
        guiGraphics.method_25296(x, y, x + width, y + height, topColor, bottomColor);

        // 내부 하이라이트 라인
        guiGraphics.method_25296(x, y, x + width, y + 2, 0x40FFFFFF, 0x10FFFFFF);
        guiGraphics.method_25296(x, y + height - 2, x + width, y + height, 0x10000000, 0x40000000);
    }

    /**
     * Draws four 1-pixel strips just outside the panel rectangle. The top and bottom strips run
     * from x - 1 to x + width + 1 so they meet the side strips. The four corner pixels are then
     * drawn again last with cornerColor, on top of the strip color already there.
     */
    private void renderGlowBorder(class_332 guiGraphics, int x, int y, int width, int height) {
        int glowColor = 0x4000AAFF; // 하늘색 계열 글로우

        // 상단 경계
        guiGraphics.method_25294(x - 1, y - 1, x + width + 1, y, glowColor);
        // 하단 경계
        guiGraphics.method_25294(x - 1, y + height, x + width + 1, y + height + 1, glowColor);
        // 좌측 경계
        guiGraphics.method_25294(x - 1, y - 1, x, y + height + 1, glowColor);
        // 우측 경계
        guiGraphics.method_25294(x + width, y - 1, x + width + 1, y + height + 1, glowColor);

        // 코너 하이라이트
        int cornerColor = 0x8000AAFF;
        guiGraphics.method_25294(x - 1, y - 1, x, y, cornerColor);
        guiGraphics.method_25294(x + width, y - 1, x + width + 1, y, cornerColor);
        guiGraphics.method_25294(x - 1, y + height, x, y + height + 1, cornerColor);
        guiGraphics.method_25294(x + width, y + height, x + width + 1, y + height + 1, cornerColor);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        textField.method_1865();

        // 실시간으로 버튼 활성화 상태 업데이트
        String currentText = textField.method_1882().trim();
        // Recomputed on every call from the trimmed text, so the flag lags an edit until the next
        // call; the Enter branch of method_25404 relies on this value.
        confirmButton.field_22763 = !currentText.isEmpty() && SJNickCommon.isValidNickname(currentText);
    }

    /**
     * Escape returns to parent without calling the callback, like the cancel button. Only
     * GLFW_KEY_ENTER is matched, not the keypad Enter key. When field_22763 is false, Enter falls
     * through to the text field and then super.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // ESC 키로 취소
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.field_22787.method_1507(parent);
            return true;
        }

        // Enter 키로 확정 (버튼이 활성화된 경우에만)
        if (keyCode == GLFW.GLFW_KEY_ENTER && confirmButton.field_22763) {
            String inputText = textField.method_1882().trim();
            // Validity is checked again because field_22763 may be one call stale. If any check
            // fails, Enter is still consumed and the screen stays open.
            if (!inputText.isEmpty() && SJNickCommon.isValidNickname(inputText) && callback != null) {
                callback.onTextInput(inputText);
                this.field_22787.method_1507(parent);
            }
            return true;
        }

        // Other keys go to the text field first; super sees them only when the field returns
        // false.
        return textField.method_25404(keyCode, scanCode, modifiers) || super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Typed characters go only to the text field and never reach super.
        return textField.method_25400(codePoint, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // super handles the click only when the text field returns false for it.
        return textField.method_25402(mouseX, mouseY, button) || super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25419() {
        // Goes back to parent without invoking the callback, the same as Escape and the cancel
        // button.
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * 텍스트 입력 콜백 인터페이스
     */
    public interface TextInputCallback {
        /**
         * Receives trimmed, non-empty text. On the Enter path it has also passed
         * SJNickCommon.isValidNickname, while the confirm click checks only emptiness.
         */
        void onTextInput(String text);
    }
}
