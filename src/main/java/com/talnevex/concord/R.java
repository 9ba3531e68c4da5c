package com.talnevex.concord;

public final class R {

    private R() {}

    public static final class color {
        public static int abertura_fundo = 0x7f050019;
        public static int icone_fundo = 0x7f05007a;

        private color() {}
    }

    public static final class drawable {
        public static int abertura = 0x7f07004f;
        public static int ic_launcher_foreground = 0x7f070074;
        public static int ic_logo = 0x7f070075;
        public static int ic_notificacao = 0x7f070076;
        public static int rn_edit_text_material = 0x7f07008a;
        public static int src_assets_grao = 0x7f07008b;
        public static int src_assets_msn_airplane = 0x7f07008c;
        public static int src_assets_msn_angel = 0x7f07008d;
        public static int src_assets_msn_angry_smile = 0x7f07008e;
        public static int src_assets_msn_auto = 0x7f07008f;
        public static int src_assets_msn_baring_teeth_smile = 0x7f070090;
        public static int src_assets_msn_be_right_back = 0x7f070091;
        public static int src_assets_msn_beer_mug = 0x7f070092;
        public static int src_assets_msn_birthday_cake = 0x7f070093;
        public static int src_assets_msn_black_sheep = 0x7f070094;
        public static int src_assets_msn_bowl = 0x7f070095;
        public static int src_assets_msn_boy = 0x7f070096;
        public static int src_assets_msn_broken_heart = 0x7f070097;
        public static int src_assets_msn_bunny = 0x7f070098;
        public static int src_assets_msn_camera = 0x7f070099;
        public static int src_assets_msn_cat_face = 0x7f07009a;
        public static int src_assets_msn_clock = 0x7f07009b;
        public static int src_assets_msn_coffee_cup = 0x7f07009c;
        public static int src_assets_msn_computer = 0x7f07009d;
        public static int src_assets_msn_confused_smile = 0x7f07009e;
        public static int src_assets_msn_crying_face = 0x7f07009f;
        public static int src_assets_msn_devil = 0x7f0700a0;
        public static int src_assets_msn_disappointed_smile = 0x7f0700a1;
        public static int src_assets_msn_dog_face = 0x7f0700a2;
        public static int src_assets_msn_dont_tell_anyone_smile = 0x7f0700a3;
        public static int src_assets_msn_e_mail = 0x7f0700a4;
        public static int src_assets_msn_embarrassed_smile = 0x7f0700a5;
        public static int src_assets_msn_eye_rolling_smile = 0x7f0700a6;
        public static int src_assets_msn_filmstrip = 0x7f0700a7;
        public static int src_assets_msn_gift_with_a_bow = 0x7f0700a8;
        public static int src_assets_msn_girl = 0x7f0700a9;
        public static int src_assets_msn_goat = 0x7f0700aa;
        public static int src_assets_msn_high_five = 0x7f0700ab;
        public static int src_assets_msn_hot_smile = 0x7f0700ac;
        public static int src_assets_msn_i_dont_know_smile = 0x7f0700ad;
        public static int src_assets_msn_island_with_a_palm_tree = 0x7f0700ae;
        public static int src_assets_msn_left_hug = 0x7f0700af;
        public static int src_assets_msn_light_bulb = 0x7f0700b0;
        public static int src_assets_msn_lightning = 0x7f0700b1;
        public static int src_assets_msn_martini_glass = 0x7f0700b2;
        public static int src_assets_msn_messenger = 0x7f0700b3;
        public static int src_assets_msn_mobile_phone = 0x7f0700b4;
        public static int src_assets_msn_money = 0x7f0700b5;
        public static int src_assets_msn_nerd_smile = 0x7f0700b6;
        public static int src_assets_msn_note = 0x7f0700b7;
        public static int src_assets_msn_open_mouthed_smile = 0x7f0700b8;
        public static int src_assets_msn_party_smile = 0x7f0700b9;
        public static int src_assets_msn_pizza = 0x7f0700ba;
        public static int src_assets_msn_plate = 0x7f0700bb;
        public static int src_assets_msn_rainbow = 0x7f0700bc;
        public static int src_assets_msn_red_heart = 0x7f0700bd;
        public static int src_assets_msn_red_lips = 0x7f0700be;
        public static int src_assets_msn_red_rose = 0x7f0700bf;
        public static int src_assets_msn_right_hug = 0x7f0700c0;
        public static int src_assets_msn_sad_smile = 0x7f0700c1;
        public static int src_assets_msn_sarcastic_smile = 0x7f0700c2;
        public static int src_assets_msn_secret_telling_smile = 0x7f0700c3;
        public static int src_assets_msn_sick_smile = 0x7f0700c4;
        public static int src_assets_msn_sleeping_half_moon = 0x7f0700c5;
        public static int src_assets_msn_sleepy_smile = 0x7f0700c6;
        public static int src_assets_msn_smile = 0x7f0700c7;
        public static int src_assets_msn_smile_with_tongue_out = 0x7f0700c8;
        public static int src_assets_msn_snail = 0x7f0700c9;
        public static int src_assets_msn_soccer_ball = 0x7f0700ca;
        public static int src_assets_msn_star = 0x7f0700cb;
        public static int src_assets_msn_storm_cloud = 0x7f0700cc;
        public static int src_assets_msn_sun = 0x7f0700cd;
        public static int src_assets_msn_surprised_smile = 0x7f0700ce;
        public static int src_assets_msn_telephone_receiver = 0x7f0700cf;
        public static int src_assets_msn_thinking_smile = 0x7f0700d0;
        public static int src_assets_msn_thumbs_down = 0x7f0700d1;
        public static int src_assets_msn_thumbs_up = 0x7f0700d2;
        public static int src_assets_msn_turtle = 0x7f0700d3;
        public static int src_assets_msn_umbrella = 0x7f0700d4;
        public static int src_assets_msn_vampire_bat = 0x7f0700d5;
        public static int src_assets_msn_wilted_rose = 0x7f0700d6;
        public static int src_assets_msn_winking_smile = 0x7f0700d7;
        public static int src_assets_win7_alto_falante = 0x7f0700d8;
        public static int src_assets_win7_arquivo = 0x7f0700d9;
        public static int src_assets_win7_atividade = 0x7f0700da;
        public static int src_assets_win7_baixar = 0x7f0700db;
        public static int src_assets_win7_bloquear = 0x7f0700dc;
        public static int src_assets_win7_busca = 0x7f0700dd;
        public static int src_assets_win7_cadeado = 0x7f0700de;
        public static int src_assets_win7_camera = 0x7f0700df;
        public static int src_assets_win7_conta = 0x7f0700e0;
        public static int src_assets_win7_conversas = 0x7f0700e1;
        public static int src_assets_win7_engrenagem = 0x7f0700e2;
        public static int src_assets_win7_estrela = 0x7f0700e3;
        public static int src_assets_win7_imagem = 0x7f0700e4;
        public static int src_assets_win7_info = 0x7f0700e5;
        public static int src_assets_win7_lixeira = 0x7f0700e6;
        public static int src_assets_win7_pessoas = 0x7f0700e7;
        public static int src_assets_win7_relogio = 0x7f0700e8;
        public static int src_assets_win7_servidores = 0x7f0700e9;
        public static int src_assets_win7_tela = 0x7f0700ea;
        public static int src_assets_win7_telefone = 0x7f0700eb;

        private drawable() {}
    }

    public static final class integer {
        public static int react_native_dev_server_port = 0x7f090005;

        private integer() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;

        private mipmap() {}
    }

    public static final class raw {
        public static int action_error = 0x7f0d0000;
        public static int action_success = 0x7f0d0001;
        public static int call_accepted = 0x7f0d0002;
        public static int call_declined = 0x7f0d0003;
        public static int call_dialing = 0x7f0d0004;
        public static int call_incoming = 0x7f0d0005;
        public static int call_join_error = 0x7f0d0006;
        public static int call_reconnecting = 0x7f0d0007;
        public static int call_waiting = 0x7f0d0008;
        public static int camera_off = 0x7f0d0009;
        public static int camera_on = 0x7f0d000a;
        public static int deafen = 0x7f0d000b;
        public static int emoji_reaction = 0x7f0d000c;
        public static int keep = 0x7f0d000e;
        public static int mention = 0x7f0d000f;
        public static int message_notify = 0x7f0d0010;
        public static int message_receive = 0x7f0d0011;
        public static int message_send = 0x7f0d0012;
        public static int mic_mute = 0x7f0d0013;
        public static int mic_unmute = 0x7f0d0014;
        public static int peer_join = 0x7f0d0015;
        public static int peer_leave = 0x7f0d0016;
        public static int share_start = 0x7f0d0017;
        public static int share_stop = 0x7f0d0018;
        public static int speaking_muted = 0x7f0d0019;
        public static int ui_tap = 0x7f0d001a;
        public static int undeafen = 0x7f0d001b;
        public static int voice_join = 0x7f0d001c;
        public static int voice_leave = 0x7f0d001d;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 0x7f0e001d;
        public static int gcm_defaultSenderId = 0x7f0e005e;
        public static int google_api_key = 0x7f0e005f;
        public static int google_app_id = 0x7f0e0060;
        public static int google_crash_reporting_api_key = 0x7f0e0061;
        public static int google_storage_bucket = 0x7f0e0062;
        public static int project_id = 0x7f0e006e;
        public static int react_native_dev_server_ip = 0x7f0e0070;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f0f0007;

        private style() {}
    }

    public static final class xml {
        public static int atualizacao_arquivos = 0x7f110000;

        private xml() {}
    }
}
